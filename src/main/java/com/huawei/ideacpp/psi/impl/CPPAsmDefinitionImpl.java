/*
 * Wraps one AST node and gathers its direct expression children into a list on each call.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAsmDefinition;
import com.huawei.ideacpp.psi.CPPExpression;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CPPAsmDefinitionImpl extends ASTWrapperPsiElement implements CPPAsmDefinition {
    public CPPAsmDefinitionImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPExpression> getExpressionList() {
        // The list is in source order and empty, not null, when the node holds no expression
        // children.
        List<CPPExpression> childrenOfTypeAsList = PsiTreeUtil.getChildrenOfTypeAsList(this, CPPExpression.class);
        return childrenOfTypeAsList;
    }
}
