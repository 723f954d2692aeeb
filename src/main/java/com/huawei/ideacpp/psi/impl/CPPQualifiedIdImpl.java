/*
 * Wraps a parsed qualified C++ name node and exposes its parts by scanning only the node's direct
 * children for each requested PSI type. The single-valued getters return the first matching child
 * or null. The list getters return every match in source order, or an empty list when there is
 * none.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPConversionFunctionId;
import com.huawei.ideacpp.psi.CPPDestructorId;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPLiteralOperatorId;
import com.huawei.ideacpp.psi.CPPOperatorFunctionId;
import com.huawei.ideacpp.psi.CPPQualifiedId;
import com.huawei.ideacpp.psi.CPPSimpleTemplateId;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPQualifiedIdImpl extends ASTWrapperPsiElement implements CPPQualifiedId {
    public CPPQualifiedIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPConversionFunctionId getConversionFunctionId() {
        // Null when no direct child of this kind exists; the four single-valued getters do not
        // consult each other, so a caller checks each one it needs.
        return PsiTreeUtil.getChildOfType(this, CPPConversionFunctionId.class);
    }

    @Override
    @Nullable
    public CPPDestructorId getDestructorId() {
        return PsiTreeUtil.getChildOfType(this, CPPDestructorId.class);
    }

    @Override
    @NotNull
    public List<CPPIdentifier> getIdentifierList() {
        // Identifiers and template ids come back in separate lists, so their relative order within
        // the name cannot be rebuilt from these two getters alone.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPIdentifier.class);
    }

    @Override
    @Nullable
    public CPPLiteralOperatorId getLiteralOperatorId() {
        return PsiTreeUtil.getChildOfType(this, CPPLiteralOperatorId.class);
    }

    @Override
    @Nullable
    public CPPOperatorFunctionId getOperatorFunctionId() {
        return PsiTreeUtil.getChildOfType(this, CPPOperatorFunctionId.class);
    }

    @Override
    @NotNull
    public List<CPPSimpleTemplateId> getSimpleTemplateIdList() {
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPSimpleTemplateId.class);
    }

}
