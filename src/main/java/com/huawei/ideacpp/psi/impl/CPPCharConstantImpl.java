/*
 * Exposes the token children of a character constant: the plain character text, a valid escape
 * sequence and an invalid escape sequence. Each is looked up by its element type.
 */
package com.huawei.ideacpp.psi.impl;

import com.huawei.ideacpp.psi.CPPCharConstant;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.mixin.CPPCharConstantMixin;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPCharConstantImpl extends CPPCharConstantMixin implements CPPCharConstant {
    public CPPCharConstantImpl(@NotNull ASTNode node) {
        super(node);
    }

    @Nullable
    @Override
    public PsiElement getCharText() {
        // findChildByType returns the first child node of this token type, wrapped as a
        // PsiElement, or null. A constant that holds only an escape sequence therefore yields null
        // here.
        return findChildByType(CPPElementTypes.charTextToken);
    }

    @Nullable
    @Override
    public PsiElement getEscapeSequence() {
        return findChildByType(CPPElementTypes.escapeSequenceToken);
    }

    @Nullable
    @Override
    public PsiElement getInvalidEscapeSequence() {
        // Invalid escapes have their own token type, so callers can tell them apart from valid
        // ones by checking which getter returns non-null.
        return findChildByType(CPPElementTypes.invalidEscapeSequenceToken);
    }
}
