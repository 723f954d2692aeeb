/*
 * Gives typed access to the parts of a parsed new-clause: an argument list, the two nested clause
 * forms, a new-initializer, a new-type-id and every type-id among the node's direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPArgumentList;
import com.huawei.ideacpp.psi.CPPNewClause;
import com.huawei.ideacpp.psi.CPPNewClauseAll;
import com.huawei.ideacpp.psi.CPPNewClauseTypeInit;
import com.huawei.ideacpp.psi.CPPNewInitializer;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewClauseImpl extends ASTWrapperPsiElement implements CPPNewClause {

    public CPPNewClauseImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPArgumentList getArgumentList() {
        // Unlike the all-parts clause form, the argument list here is optional and comes back as
        // null when missing.
        return PsiTreeUtil.getChildOfType(this, CPPArgumentList.class);
    }

    @Override
    @Nullable
    public CPPNewClauseAll getNewClauseAll() {
        // Looks at direct children only, so the argument list or initializer inside a nested
        // clause is read through that clause, not through this node's getters.
        return PsiTreeUtil.getChildOfType(this, CPPNewClauseAll.class);
    }

    @Override
    @Nullable
    public CPPNewClauseTypeInit getNewClauseTypeInit() {
        return PsiTreeUtil.getChildOfType(this, CPPNewClauseTypeInit.class);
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
    @NotNull
    public List<CPPTypeId> getTypeIdList() {
        // Type-ids come back as a list in source order because this node may hold several; an
        // empty list means none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPTypeId.class);
    }

}
