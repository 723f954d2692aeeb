/*
 * Declares which C++ token pairs the editor matches as braces: bracket tokens and brace tokens,
 * both flagged structural. Any other token types are not paired here.
 */
package com.huawei.ideacpp.editor;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPBraceMatcher implements PairedBraceMatcher {
    public @NotNull BracePair[] getPairs() {
        return new BracePair[] {
            new BracePair(CPPElementTypes.leftBracketToken, CPPElementTypes.rightBracketToken, true),
            new BracePair(CPPElementTypes.leftBraceToken, CPPElementTypes.rightBraceToken, true)
        };
    }

    /**
     * Pairing is allowed before every token type and context.
     */
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
        return true;
    }

    /**
     * The fold or highlight start is the opening brace itself, so no preceding header text is
     * included.
     */
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        return openingBraceOffset;
    }
}
