/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.highlighting.BraceMatcher (not in Debian's 183
 * jars): answers the editor's brace-matching questions about the highlighter's tokens. Braces pair only within one
 * group id.
 */
package com.intellij.codeInsight.highlighting;

import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BraceMatcher {
    int getBraceTokenGroupId(IElementType tokenType);

    boolean isLBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType);

    boolean isRBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType);

    boolean isPairBraces(IElementType tokenType1, IElementType tokenType2);

    boolean isStructuralBrace(HighlighterIterator iterator, CharSequence text, FileType fileType);

    @Nullable
    IElementType getOppositeBraceTokenType(@NotNull IElementType type);

    boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType);

    int getCodeConstructStart(PsiFile file, int openingBraceOffset);
}
