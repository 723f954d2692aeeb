/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter (not in
 * Debian's 183 jars): a BraceMatcher over a language's PairedBraceMatcher. All the language's braces form one group;
 * with no paired matcher there are no pairs.
 */
package com.intellij.codeInsight.highlighting;

import com.intellij.lang.BracePair;
import com.intellij.lang.Language;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PairedBraceMatcherAdapter implements BraceMatcher {
    private final PairedBraceMatcher myMatcher;
    private final Language myLanguage;

    /**
     * A null matcher is accepted in this stub and then gives no pairs, whereas the IntelliJ
     * Platform's constructor takes the matcher as not null.
     */
    public PairedBraceMatcherAdapter(@Nullable PairedBraceMatcher matcher, @NotNull Language language) {
        myMatcher = matcher;
        myLanguage = language;
    }

    public BracePair[] getPairs() {
        return myMatcher == null ? new BracePair[0] : myMatcher.getPairs();
    }

    @Nullable
    private BracePair pairOf(IElementType type) {
        for (BracePair pair : getPairs()) {
            if (pair.getLeftBraceType() == type || pair.getRightBraceType() == type) {
                return pair;
            }
        }
        return null;
    }

    @Override
    public int getBraceTokenGroupId(IElementType tokenType) {
        // The id is this adapter's own language hash for any token in its pairs, and -1 otherwise,
        // whereas the IntelliJ Platform looks up the brace matcher of the token type's own
        // language and uses that language's hash.
        return pairOf(tokenType) == null ? -1 : myLanguage.hashCode();
    }

    @Override
    public boolean isLBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
        for (BracePair pair : getPairs()) {
            if (pair.getLeftBraceType() == iterator.getTokenType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isRBraceToken(HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
        for (BracePair pair : getPairs()) {
            if (pair.getRightBraceType() == iterator.getTokenType()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isPairBraces(IElementType tokenType1, IElementType tokenType2) {
        for (BracePair pair : getPairs()) {
            if (pair.getLeftBraceType() == tokenType1 && pair.getRightBraceType() == tokenType2
                || pair.getLeftBraceType() == tokenType2 && pair.getRightBraceType() == tokenType1) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isStructuralBrace(HighlighterIterator iterator, CharSequence text, FileType fileType) {
        BracePair pair = pairOf(iterator.getTokenType());
        return pair != null && pair.isStructural();
    }

    @Nullable
    @Override
    public IElementType getOppositeBraceTokenType(@NotNull IElementType type) {
        List<IElementType> opposite = getOppositeBraceTokenTypes(type);
        return opposite.isEmpty() ? null : opposite.get(0);
    }

    /** Every token type that pairs with the given one. */
    @NotNull
    public List<IElementType> getOppositeBraceTokenTypes(@NotNull IElementType type) {
        List<IElementType> result = new ArrayList<>();
        for (BracePair pair : getPairs()) {
            if (pair.getLeftBraceType() == type) {
                result.add(pair.getRightBraceType());
            } else if (pair.getRightBraceType() == type) {
                result.add(pair.getLeftBraceType());
            }
        }
        return result;
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType, @Nullable IElementType contextType) {
        return myMatcher == null || myMatcher.isPairedBracesAllowedBeforeType(lbraceType, contextType);
    }

    @Override
    public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
        return myMatcher == null ? openingBraceOffset : myMatcher.getCodeConstructStart(file, openingBraceOffset);
    }
}
