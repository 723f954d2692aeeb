/*
 * Tells the IDE's brace matcher which HML highlighter tokens open and close pairs, and how tag
 * names are read from the token stream. Pairs are '<' with '>' or '/>', expression openers with
 * closers, '(' with ')', and a tag-name identifier in a start tag with one in an end tag. Several
 * helpers walk the shared HighlighterIterator to find a neighbour or the enclosing tag, then step
 * it back by the same count so callers find it on the token they passed in.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.HmlTypes;
import com.huawei.ace.psi.HmlTokenType;
import com.intellij.codeInsight.highlighting.XmlAwareBraceMatcher;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.BidirectionalMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Matcher for parenthesized tag.
 *
 */
public class HmlBraceMatcher implements XmlAwareBraceMatcher {
    private static final int HML_TAG_TOKEN_GROUP = 1;
    private static final int HML_VALUE_DELIMITER_GROUP = 2;
    /**
     * Prefixed to names read at an identifier token, so they never equal the bare names read at
     * '<' or '>'. For example, identifier div gives "IDENTIFIERdiv", while the '<' before it gives
     * "div".
     */
    private static final String IDENTIFIER_NAME_PREFIX_TO_DISTINGUISH_OTHER_TOKEN = "IDENTIFIER";
    /**
     * Keyed by closing token with the opening token as value. GT and SLASH_GT both map to LT, so
     * the reverse lookup for LT yields both. IDENTIFIER maps to itself so start and end tag names
     * pair.
     */
    private static final BidirectionalMap<IElementType, IElementType> PAIRING_TOKENS =
        new BidirectionalMap<IElementType, IElementType>();

    static {
        PAIRING_TOKENS.put(HmlTypes.GT, HmlTypes.LT);
        PAIRING_TOKENS.put(HmlTypes.SLASH_GT, HmlTypes.LT);
        PAIRING_TOKENS.put(HmlTypes.CLOSING_EXPR, HmlTypes.OPENING_EXPR);
        PAIRING_TOKENS.put(HmlTypes.CLOSE_PARENTHESIS, HmlTypes.OPEN_PARENTHESIS);
        PAIRING_TOKENS.put(HmlTypes.IDENTIFIER, HmlTypes.IDENTIFIER);
    }

    /**
     * Walks backward from a '>' to the '<' or '</' that opens it. Each '>' or '/>' passed raises
     * depth, each '<' or '</' lowers it, and the walk stops once depth drops below zero. For
     * </div> it passes div, meets '</' at depth -1 and returns true; for <div> it stops on '<' and
     * returns false.
     */
    private static boolean findEndTagStart(HighlighterIterator iterator) {
        IElementType tokenType = iterator.getTokenType();
        int depth = 0;
        int steps = 0;
        while (depth >= 0) {
            iterator.retreat();
            steps += 1;
            if (iterator.atEnd()) {
                break;
            }

            tokenType = iterator.getTokenType();
            if (tokenType == HmlTypes.GT || tokenType == HmlTypes.SLASH_GT) {
                depth += 1;
            } else if (tokenType == HmlTypes.LT_SLASH || tokenType == HmlTypes.LT) {
                depth -= 1;
            }
        }
        // restore iterator location
        while (steps-- > 0) {
            iterator.advance();
        }
        return tokenType == HmlTypes.LT_SLASH;
    }

    @Override
    public boolean isStrictTagMatching(FileType fileType, int i) {
        return false;
    }

    @Override
    public boolean areTagsCaseSensitive(FileType fileType, int braceId) {
        return braceId == HML_TAG_TOKEN_GROUP && fileType == HmlFileType.INSTANCE;
    }

    /**
     * Reads the tag name after a '<', allowing one whitespace token between them, so "< div" gives
     * "div". Returns null if no identifier follows, and retreats as often as it advanced so the
     * iterator ends back on '<'.
     */
    private String getTagNameByLt(CharSequence fileText, HighlighterIterator iterator) {
        String tagName = null;
        boolean hadWhiteSpace = false;
        iterator.advance();
        IElementType nextTokenType = iterator.atEnd() ? null : iterator.getTokenType();
        if (isWhitespace(nextTokenType)) {
            hadWhiteSpace = true;
            // leading whitespace before the identifier
            iterator.advance();
            nextTokenType = iterator.atEnd() ? null : iterator.getTokenType();
        }

        if (nextTokenType == HmlTypes.IDENTIFIER) {
            tagName = fileText.subSequence(iterator.getStart(), iterator.getEnd()).toString();
        }

        if (hadWhiteSpace) {
            iterator.retreat();
        }
        iterator.retreat(); // Move to '<' or '</'.
        return tagName;
    }

    /**
     * Returns the type of the token just before (isLt true) or just after (false) the current one,
     * skipping at most one whitespace token, and leaves the iterator where it was. If the skip
     * runs past the end of the text, the result is null.
     */
    private IElementType getNeighborTypeNorWhitespace(HighlighterIterator iterator, boolean isLt) {
        IElementType neighborType;
        if (isLt) {
            iterator.retreat();
            neighborType = iterator.getTokenType();
            if (isWhitespace(neighborType)) {
                iterator.retreat();
                neighborType = iterator.atEnd() ? null : iterator.getTokenType();
                iterator.advance();
            }
            iterator.advance();
        } else {
            iterator.advance();
            neighborType = iterator.getTokenType();

            if (isWhitespace(neighborType)) {
                iterator.advance();
                neighborType = iterator.atEnd() ? null : iterator.getTokenType();
                iterator.retreat();
            }
            iterator.retreat();
        }
        return neighborType;
    }

    /**
     * Walks backward from a '>' or '/>' to the name of the tag it closes. Each '>' or '/>' passed
     * raises depth, and each identifier right after '<' or '</' lowers it, so attribute names and
     * the names of nested tags are skipped. For <div class="a"> the walk passes the attribute
     * tokens, stops on div because its left neighbour is '<', and returns "div".
     */
    private String getTagNameByGt(CharSequence fileText, HighlighterIterator iterator) {
        String tagName = null;
        int depth = 0;
        int steps = 0;
        IElementType tokenType = iterator.getTokenType();
        while (depth >= 0) {
            iterator.retreat();
            steps += 1;
            if (iterator.atEnd()) {
                break;
            }

            tokenType = iterator.getTokenType();
            if (tokenType == HmlTypes.GT || tokenType == HmlTypes.SLASH_GT) {
                depth += 1;
            } else if (tokenType == HmlTypes.IDENTIFIER) {
                IElementType neighborType = getNeighborTypeNorWhitespace(iterator, true);
                if (neighborType == HmlTypes.LT || neighborType == HmlTypes.LT_SLASH) {
                    depth -= 1;
                }
            }
        }

        if (tokenType == HmlTypes.IDENTIFIER) {
            IElementType neighborType = getNeighborTypeNorWhitespace(iterator, true);
            if (neighborType == HmlTypes.LT || neighborType == HmlTypes.LT_SLASH) {
                tagName = fileText.subSequence(iterator.getStart(), iterator.getEnd()).toString();
            }
        }

        while (steps-- > 0) {
            iterator.advance();
        }
        return tagName;
    }

    @Nullable
    public String getTagName(CharSequence fileText, HighlighterIterator iterator) {
        String tagName;
        IElementType tokenType = iterator.getTokenType();
        if (tokenType == HmlTypes.LT) {
            tagName = getTagNameByLt(fileText, iterator);
        } else if (tokenType == HmlTypes.GT || tokenType == HmlTypes.SLASH_GT) {
            tagName = getTagNameByGt(fileText, iterator);
        } else if (tokenType == HmlTypes.IDENTIFIER) {
            tagName = IDENTIFIER_NAME_PREFIX_TO_DISTINGUISH_OTHER_TOKEN
                    + fileText.subSequence(iterator.getStart(), iterator.getEnd()).toString();
        } else {
            tagName = null;
        }

        return tagName;
    }

    private boolean isWhitespace(IElementType tokenType) {
        return tokenType == TokenType.WHITE_SPACE;
    }

    @Override
    public int getBraceTokenGroupId(IElementType elementType) {
        // Expression and parenthesis delimiters form group 2, every other HML token (including
        // '<', '>' and identifiers) forms group 1, and tokens of other languages get -1.
        if (elementType instanceof HmlTokenType) {
            return (elementType == HmlTypes.OPENING_EXPR
                || elementType == HmlTypes.CLOSING_EXPR
                || elementType == HmlTypes.OPEN_PARENTHESIS
                || elementType == HmlTypes.CLOSE_PARENTHESIS) ?
                HML_VALUE_DELIMITER_GROUP : HML_TAG_TOKEN_GROUP;
        } else {
            return -1;
        }
    }

    public boolean isLBraceToken(HighlighterIterator iterator, CharSequence fileText,
                                 FileType fileType) {
        IElementType tokenType = iterator.getTokenType();
        return tokenType == HmlTypes.LT || tokenType == HmlTypes.OPENING_EXPR
                || tokenType == HmlTypes.OPEN_PARENTHESIS
                || isIdentifierTag(iterator, true);
    }

    public boolean isRBraceToken(HighlighterIterator iterator, CharSequence fileText,
                                 FileType fileType) {
        IElementType tokenType = iterator.getTokenType();
        if (tokenType == HmlTypes.CLOSING_EXPR
            || tokenType == HmlTypes.CLOSE_PARENTHESIS
            || tokenType == HmlTypes.SLASH_GT
            || isIdentifierTag(iterator, false)) {
            return true;
        } else if (tokenType == HmlTypes.GT) {
            return findEndTagStart(iterator);
        } else {
            return false;
        }
    }

    /**
     * Decides whether an identifier is the name in a start tag (isLt true, left neighbour '<') or
     * in an end tag (left neighbour '</'). Both cases also require that scanning right reaches '>'
     * before any '<', '</' or BAD_CHARACTER token or the end of text. The scan counts its steps
     * and retreats by the same count. For <div id="a"> the name div opens, and for </div> it
     * closes.
     */
    private boolean isIdentifierTag(HighlighterIterator iterator, boolean isLt) {
        if (iterator.getTokenType() != HmlTypes.IDENTIFIER) {
            return false;
        }
        int newIteratorPositionCount = 0;
        IElementType leftTokenType = getNeighborTypeNorWhitespace(iterator, true);
        while (!iterator.atEnd()
            && iterator.getTokenType() != HmlTypes.GT
            && iterator.getTokenType() != HmlTypes.LT
            && iterator.getTokenType() != HmlTypes.LT_SLASH
            && !iterator.getTokenType().toString().equals("BAD_CHARACTER")) {
            iterator.advance();
            newIteratorPositionCount++;
        }
        IElementType rightTokenType = iterator.atEnd() ? null : iterator.getTokenType();
        // restore iterator
        while (newIteratorPositionCount-- > 0) {
            iterator.retreat();
        }
        return (isLt && leftTokenType == HmlTypes.LT && rightTokenType == HmlTypes.GT)
            || (!isLt && leftTokenType == HmlTypes.LT_SLASH && rightTokenType == HmlTypes.GT);
    }

    @Nullable
    @Override
    public IElementType getOppositeBraceTokenType(@NotNull IElementType type) {
        return null;
    }

    @Override
    public boolean isPairBraces(IElementType tokenType, IElementType tokenType2) {
        // Checks both directions: first tokenType as a closer mapped to tokenType2, then tokenType
        // as an opener whose closers include tokenType2. For (LT, GT), the direct lookup finds
        // nothing for LT, while the reverse lookup returns GT and SLASH_GT and so matches.
        if (tokenType2.equals(PAIRING_TOKENS.get(tokenType))) {
            return true;
        }
        List<IElementType> keyList = PAIRING_TOKENS.getKeysByValue(tokenType);
        return keyList != null && keyList.contains(tokenType2);
    }

    @Override
    public boolean isStructuralBrace(HighlighterIterator iterator, CharSequence text,
                                     FileType fileType) {
        // Only '<', '>' and '/>' are structural; expression delimiters, parentheses and tag-name
        // identifiers are not.
        return isHmlStructuralBrace(iterator.getTokenType());
    }

    private boolean isHmlStructuralBrace(IElementType tokenType) {
        return tokenType == HmlTypes.LT || tokenType == HmlTypes.GT || tokenType == HmlTypes.SLASH_GT;
    }

    @Override
    public boolean isPairedBracesAllowedBeforeType(@NotNull IElementType lbraceType,
                                                   @Nullable IElementType iElementType) {
        return true;
    }

    @Override
    public int getCodeConstructStart(PsiFile psiFile, int openingBraceOffset) {
        return openingBraceOffset;
    }
}
