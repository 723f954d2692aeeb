/*
 * Tells the editor which CSS tokens form matching braces, for highlighting matches and for
 * structural navigation. Only curly braces are paired.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssTypes;
import com.intellij.lang.BracePair;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Paired Brace Matcher for CSS
 */
public class CssPairedBraceMatcher implements PairedBraceMatcher {
    @NotNull
    @Override
    public BracePair[] getPairs() {
        // The final true marks { } as structural braces.
        return new BracePair[]{
                new BracePair(CssTypes.OPENING_BRACE, CssTypes.CLOSING_BRACE, true)
        };
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@Nonnull IElementType braceType,
                                                   @Nullable IElementType contextType) {
        // Returning false means a closing brace is never inserted automatically after typing an
        // opening one, whatever token follows.
        return false;
    }

    @Override
    public int getCodeConstructStart(PsiFile psiFile, int openingBraceOffset) {
        // The construct start is reported as the brace itself, not the selector before it.
        return openingBraceOffset;
    }
}
