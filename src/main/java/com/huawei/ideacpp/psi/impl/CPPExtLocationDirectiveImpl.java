/*
 * Exposes the two token children of an external-location directive node, a digit token and a
 * string token, each found among the wrapped AST node's direct children.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExtLocationDirective;
import com.huawei.ideacpp.psi.mixin.CPPExtLocationDirectiveMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPExtLocationDirectiveImpl extends CPPExtLocationDirectiveMixin implements
        CPPExtLocationDirective {

    public CPPExtLocationDirectiveImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    @Nullable
    public PsiElement getExtLocationDigit() {
        // Returns the first direct child of the digit token type, or null when the directive holds
        // none; the string getter below works the same way and is independent of this one.
        return findChildByType(CPPElementTypes.extLocationDigitToken);
    }

    @Override
    @Nullable
    public PsiElement getExtLocationStr() {
        return findChildByType(CPPElementTypes.extLocationStrToken);
    }

}
