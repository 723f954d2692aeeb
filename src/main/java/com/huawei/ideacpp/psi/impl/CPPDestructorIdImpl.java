/*
 * Wraps an AST node and exposes its optional decltype specifier and identifier token, found among
 * direct children on each call with nothing cached.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.mixin.CPPDestructorIdMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDestructorIdImpl extends CPPDestructorIdMixin implements CPPDestructorId {

    public CPPDestructorIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPDecltypeSpecifier getDecltypeSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
    }

    @Nullable
    @Override
    public PsiElement getIdent() {
        // Matched by token element type, not PSI class, so the raw identifier leaf comes back as a
        // PsiElement, or null.
        return findChildByType(CPPElementTypes.identToken);
    }

}
