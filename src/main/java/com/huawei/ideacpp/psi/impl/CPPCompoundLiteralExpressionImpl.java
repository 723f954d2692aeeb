/*
 * Wraps a compound literal, which pairs a type name with an initializer list, and exposes both
 * parts. The class extends CPPExpressionImpl directly rather than a mixin.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCompoundLiteralExpression;
import com.huawei.ideacpp.psi.CPPInitializerList;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

public class CPPCompoundLiteralExpressionImpl extends CPPExpressionImpl
        implements CPPCompoundLiteralExpression {

    public CPPCompoundLiteralExpressionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @NotNull
    @Override
    public CPPInitializerList getInitializerList() {
        // Both accessors take the first direct child of the requested type and pass it through
        // notNullChild, the same pattern the cast expression accessors use.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPInitializerList.class));
    }

    @NotNull
    @Override
    public CPPTypeName getTypeName() {
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPTypeName.class));
    }
}
