/*
 * Gives typed access to the parts of a new-type-id node: its type specifiers and qualifiers, plus
 * an optional new-declarator, with further behaviour from CPPNewTypeIdMixin. No state is cached;
 * each getter walks the node's direct children at call time, so results always reflect the current
 * tree.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPElaboratedTypeSpecifier;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPMemorySpaceQualifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPNewDeclarator;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeQualifier;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPNewTypeIdMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewTypeIdImpl extends CPPNewTypeIdMixin implements CPPNewTypeId {

    public CPPNewTypeIdImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @NotNull
    public List<CPPBuiltinType> getBuiltinTypeList() {
        // Returns every direct CPPBuiltinType child in source order, since a type can be spelled
        // with several keywords; the list is empty, never null, when there are none.
        return PsiTreeUtil.getChildrenOfTypeAsList(this, CPPBuiltinType.class);
    }

    @Override
    @Nullable
    public CPPDecltypeSpecifier getDecltypeSpecifier() {
        // The single-child getters return only the first direct match, so a later child of the
        // same type is not reached; null means the part is absent.
        return PsiTreeUtil.getChildOfType(this, CPPDecltypeSpecifier.class);
    }

    @Override
    @Nullable
    public CPPElaboratedTypeSpecifier getElaboratedTypeSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPElaboratedTypeSpecifier.class);
    }

    @Override
    @Nullable
    public CPPEnumSpecifier getEnumSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPEnumSpecifier.class);
    }

    @Override
    @Nullable
    public CPPMemorySpaceQualifier getMemorySpaceQualifier() {
        return PsiTreeUtil.getChildOfType(this, CPPMemorySpaceQualifier.class);
    }

    @Override
    @Nullable
    public CPPNamedType getNamedType() {
        return PsiTreeUtil.getChildOfType(this, CPPNamedType.class);
    }

    @Override
    @Nullable
    public CPPNewDeclarator getNewDeclarator() {
        // The new-declarator is optional, e.g. new int has none and this returns null.
        return PsiTreeUtil.getChildOfType(this, CPPNewDeclarator.class);
    }

    @Override
    @Nullable
    public CPPStructSpecifier getStructSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPStructSpecifier.class);
    }

    @Override
    @Nullable
    public CPPTypeQualifier getTypeQualifier() {
        // Returns just the first qualifier child, even if more than one is present.
        return PsiTreeUtil.getChildOfType(this, CPPTypeQualifier.class);
    }

    @Override
    @Nullable
    public CPPTypenameSpecifier getTypenameSpecifier() {
        return PsiTreeUtil.getChildOfType(this, CPPTypenameSpecifier.class);
    }

}
