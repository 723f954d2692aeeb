/*
 * Wraps a new-initializer AST node and exposes its two possible children, an argument list and a
 * braced init list, each looked up on demand among the direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPNewInitializer;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewInitializerImpl extends ASTWrapperPsiElement implements CPPNewInitializer {

    public CPPNewInitializerImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPArgumentList getArgumentList() {
        // Each getter rescans the children on every call and returns the first match or null, so a
        // caller can test both to see which child is present.
        return PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
    }

    @Override
    @Nullable
    public CPPBracedInitList getBracedInitList() {
        return PsiTreeUtil.getChildOfType(this, CPPBracedInitList.class);
    }

}
