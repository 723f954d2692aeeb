/*
 * Answers whether a storage-class specifier is typedef or static by checking its child tokens for
 * the matching keyword.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPStorageClassSpecifier;
import com.huawei.ideacpp.psi.query.StorageClassSpecifierTokenTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CPPStorageClassSpecifierMixin extends ASTWrapperPsiElement implements
        CPPStorageClassSpecifier, StorageClassSpecifierTokenTypes {

    public CPPStorageClassSpecifierMixin(@NotNull final ASTNode astNode) {
        super(astNode);
    }

    @Override
    public boolean isTypedef() {
        // True when a typedef keyword token is a direct child of this node. The specifier node
        // holds the keyword itself.
        if (findChildByType(CPPElementTypes.typedefKeywordToken) != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isStatic() {
        // Same test as isTypedef but for the static keyword token, so for a static specifier this
        // is true and isTypedef is false.
        if (findChildByType(CPPElementTypes.staticKeywordToken) != null) {
            return true;
        } else {
            return false;
        }
    }

}
