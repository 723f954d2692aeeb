/*
 * Wraps an opaque enum declaration node with behaviour from CPPOpaqueEnumDeclarationMixin and
 * typed access to its attributes, enum base and name; each getter scans direct children at call
 * time.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPAttributeSpecifierSeq;
import com.huawei.ideacpp.psi.CPPEnumBase;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPOpaqueEnumDeclaration;
import com.huawei.ideacpp.psi.mixin.CPPOpaqueEnumDeclarationMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPOpaqueEnumDeclarationImpl extends CPPOpaqueEnumDeclarationMixin implements CPPOpaqueEnumDeclaration {

    public CPPOpaqueEnumDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public CPPAttributeSpecifierSeq getAttributeSpecifierSeq() {
        // Attributes and enum base are optional and come back null when absent, e.g. enum class E;
        // has no enum base.
        return PsiTreeUtil.getChildOfType(this, CPPAttributeSpecifierSeq.class);
    }

    @Override
    @Nullable
    public CPPEnumBase getEnumBase() {
        return PsiTreeUtil.getChildOfType(this, CPPEnumBase.class);
    }

    @Override
    @NotNull
    public CPPIdentifier getIdentifier() {
        // The name is treated as required: notNullChild checks the identifier child is present
        // rather than passing null on.
        return notNullChild(PsiTreeUtil.getChildOfType(this, CPPIdentifier.class));
    }

}
