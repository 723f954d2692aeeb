/*
 * Exposes the direct-declarator and pointer-declarator children of an init-declarator-like node,
 * which has no initializer getters. Each getter returns the first direct child of its class, or
 * null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorLike;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPInitDeclaratorLikeImpl extends ASTWrapperPsiElement implements CPPInitDeclaratorLike {

    public CPPInitDeclaratorLikeImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public CPPDirectDeclarator getDirectDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPDirectDeclarator.class);
    }

    /**
     * The two getters work independently, so one element may yield one, both or neither of these
     * children.
     */
    @Nullable
    @Override
    public CPPPointerDeclarator getPointerDeclarator() {
        return PsiTreeUtil.getChildOfType(this, CPPPointerDeclarator.class);
    }
}
