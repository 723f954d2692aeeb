/*
 * Wraps a new-clause form made of a type and an optional initializer, with no argument list,
 * returning each part as the first direct child of its type or null.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPNewClauseTypeInit;
import com.huawei.ideacpp.psi.CPPNewInitializer;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewClauseTypeInitImpl extends ASTWrapperPsiElement implements CPPNewClauseTypeInit {

    public CPPNewClauseTypeInitImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPNewInitializer getNewInitializer() {
        return PsiTreeUtil.getChildOfType(this, CPPNewInitializer.class);
    }

    @Override
    @Nullable
    public CPPNewTypeId getNewTypeId() {
        return PsiTreeUtil.getChildOfType(this, CPPNewTypeId.class);
    }

    @Override
    @Nullable
    public CPPTypeId getTypeId() {
        // A node may carry a type-id, a new-type-id, both or neither; each getter checks
        // independently and none of them enforces a choice.
        return PsiTreeUtil.getChildOfType(this, CPPTypeId.class);
    }

}
