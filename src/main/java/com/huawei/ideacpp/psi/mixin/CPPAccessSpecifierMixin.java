/*
 * Reports which access keyword an access specifier holds by looking for the matching keyword token
 * among the node's direct children; each check runs on its own, so when the keyword is absent all
 * three return false.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPAccessSpecifier;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public abstract class CPPAccessSpecifierMixin extends ASTWrapperPsiElement implements CPPAccessSpecifier {
    public CPPAccessSpecifierMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public boolean isPublic() {
        return findChildByType(CPPElementTypes.publicKeywordToken) != null;
    }

    @Override
    public boolean isProtected() {
        return findChildByType(CPPElementTypes.protectedKeywordToken) != null;
    }

    @Override
    public boolean isPrivate() {
        return findChildByType(CPPElementTypes.privateKeywordToken) != null;
    }
}
