/*
 * Answers the editor's brace-matching queries for HML by scanning the brace pairs obtained from
 * the adapter superclass. Every method walks that pair array in order and compares token types by
 * their toString() text rather than by object identity, so two distinct element types that print
 * the same name count as the same brace. The first matching pair decides the answer, and no state
 * is kept between calls besides the fixed language reference.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlTypes;
import com.intellij.codeInsight.highlighting.PairedBraceMatcherAdapter;
import com.intellij.lang.BracePair;
import com.intellij.lang.Language;
import com.intellij.lang.PairedBraceMatcher;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlPairedBraceMatcher extends PairedBraceMatcherAdapter{
    private static final int NUM_TWO = 2;
    private static final int MINUS_ONE = -1;
    /**
     * Its hashCode serves as the single group id shared by every brace of the language.
     */
    private final Language myLanguage = HmlLanguage.INSTANCE;

    public HmlPairedBraceMatcher() {
        super(new PairedBraceMatcher() {
            @Override
            public BracePair[] getPairs() {
                // The pairs of HmlBraceMatcher: '<' closes with '>' or '/>', '{{' with '}}', '(' with ')'.
                return new BracePair[] {
                    new BracePair(HmlTypes.LT, HmlTypes.GT, true),
                    new BracePair(HmlTypes.LT, HmlTypes.SLASH_GT, true),
                    new BracePair(HmlTypes.OPENING_EXPR, HmlTypes.CLOSING_EXPR, false),
                    new BracePair(HmlTypes.OPEN_PARENTHESIS, HmlTypes.CLOSE_PARENTHESIS, false)
                };
            }

            @Override
            public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType,
                                                           @Nullable IElementType contextType) {
                return true;
            }

            @Override
            public int getCodeConstructStart(PsiFile file, int openingBraceOffset) {
                return openingBraceOffset;
            }
        }, HmlLanguage.INSTANCE);
    }

    /**
     * Returns the same group id for any token that is a left or right side of some pair, and -1
     * for anything else, so all HML braces fall into one group.
     */
    public int getBraceTokenGroupId(IElementType elementType) {
        BracePair[] pairs = super.getPairs();
        int pairCount = pairs.length;

        for(int index = 0; index < pairCount; ++index) {
            BracePair bracePair = pairs[index];
            if (elementType.toString().equals(bracePair.getLeftBraceType().toString())  || elementType.toString().equals(bracePair.getRightBraceType().toString()) ) {
                return this.myLanguage.hashCode();
            }
        }

        return -1;
    }

    /**
     * Order-insensitive: for a pair declared as A then B, both (A, B) and (B, A) give true, while
     * tokens taken from different pairs give false.
     */
    public boolean isPairBraces(IElementType braceType, IElementType tokenType) {
        BracePair[] pairs = super.getPairs();
        int pairCount = pairs.length;

        for(int index = 0; index < pairCount; ++index) {
            BracePair bracePair = pairs[index];
            if (braceType.toString().equals(bracePair.getLeftBraceType().toString())  && tokenType.toString().equals(bracePair.getRightBraceType().toString())
                    || braceType.toString().equals(bracePair.getRightBraceType().toString())  && tokenType.toString().equals(bracePair.getLeftBraceType().toString()) ) {
                return true;
            }
        }

        return false;
    }


    /**
     * The structural flag comes from the first pair whose either side matches the current token; a
     * token in no pair is never structural.
     */
    public boolean isStructuralBrace(HighlighterIterator highlighterIterator, CharSequence text, FileType fileType) {
        IElementType tokenType = highlighterIterator.getTokenType();
        BracePair[] pairs = super.getPairs();
        int pairCount = pairs.length;

        for(int index = 0; index < pairCount; ++index) {
            BracePair bracePair = pairs[index];
            if (tokenType.toString().equals(bracePair.getRightBraceType().toString())
                    || tokenType.toString().equals(bracePair.getLeftBraceType().toString())) {
                return bracePair.isStructural();
            }
        }

        return false;
    }

    /**
     * The left flag picks which side of each pair is compared, so a closing token searched with
     * left set to true matches nothing and yields null.
     */
    public BracePair findPair(boolean left, HighlighterIterator iterator, CharSequence fileText, FileType fileType) {
       IElementType tokenType = iterator.getTokenType();
        BracePair[] pairs = super.getPairs();
        int pairCount = pairs.length;

        for(int index = 0; index < pairCount; ++index) {
            BracePair bracePair = pairs[index];
            if (left && tokenType.toString().equals(bracePair.getLeftBraceType().toString()) ) {
                return bracePair;
            }

            if (!left && tokenType.toString().equals(bracePair.getRightBraceType().toString())) {
                return bracePair;
            }
        }

        return null;
    }

    @Override
    public IElementType getOppositeBraceTokenType(@NotNull IElementType type) {
        BracePair[] pairs = super.getPairs();
        // Within each pair the right side is tested first, so a pair whose two sides print the
        // same returns its left type; the first matching pair ends the search.
        for (BracePair pair : pairs) {
            if(type.toString().equals(pair.getRightBraceType().toString())) {
                // pair matched in reverse order
                return pair.getLeftBraceType();
            }
            if (type.toString().equals(pair.getLeftBraceType().toString())) {
                return pair.getRightBraceType();
            }
        }
        return null;
    }

    @Override
    public @NotNull List<IElementType> getOppositeBraceTokenTypes(@NotNull IElementType type) {
        List<IElementType> list = null;
        BracePair[] pairs = super.getPairs();
        // Every pair is visited and each match adds one opposite type; if a pair's two sides print
        // the same, the left test runs last and the right type is the one kept.
        for (BracePair pair : pairs) {
            IElementType oppositeType = null;
            if(type.toString().equals(pair.getRightBraceType().toString())) {
                oppositeType = pair.getLeftBraceType();
            }
            if (type.toString().equals(pair.getLeftBraceType().toString())) {
                oppositeType = pair.getRightBraceType();
            }
            if(oppositeType != null) {
                if(list == null) {
                    list = new ArrayList<>(NUM_TWO);
                }
                list.add(oppositeType);
            }
        }
        // The list is allocated lazily with room for two, so the no-match case returns the shared
        // empty list.
        return list != null ? list : Collections.<IElementType>emptyList();
    }
}
