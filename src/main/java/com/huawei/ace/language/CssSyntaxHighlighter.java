/*
 * Supplies lexer-level coloring: the platform runs the lexer from getHighlightingLexer and asks
 * getTokenHighlights for the attribute keys of each token type. A static map, built once at class
 * load, ties token types to one-element key arrays, and unmapped types get an empty array so they
 * keep default text color. The key constants are package-private so CssSemanticAnnotator reuses
 * them for its semantic layer, and their external names are what color settings refer to, so
 * renaming a name string detaches saved colors.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.CssTypes;
import com.huawei.ace.lexer.CssLexerAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CssSyntaxHighlighter extends SyntaxHighlighterBase {
    // 分隔符
    static final TextAttributesKey SEPARATOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_SEPARATOR");
    // 注释
    static final TextAttributesKey COMMENT = TextAttributesKey.createTextAttributesKey("ACE_CSS_COMMENT");
    // 属性分隔符"；"
    static final TextAttributesKey SEMI_COLON = TextAttributesKey.createTextAttributesKey("ACE_CSS_SEMI_COLON");
    // 属性冒号"："
    static final TextAttributesKey COLON = TextAttributesKey.createTextAttributesKey("ACE_CSS_COLON");
    // 大括号
    static final TextAttributesKey BRACES = TextAttributesKey.createTextAttributesKey("ACE_CSS_BRACES");
    // 数字
    static final TextAttributesKey NUMBER = TextAttributesKey.createTextAttributesKey("ACE_CSS_NUMBER");
    // 字符串
    static final TextAttributesKey STRING = TextAttributesKey.createTextAttributesKey("ACE_CSS_STRING");
    // 16进制颜色
    static final TextAttributesKey COLOR_HEX = TextAttributesKey.createTextAttributesKey("ACE_CSS_COLOR_HEX");
    // 坏字符
    static final TextAttributesKey BAD_CHARACTER = TextAttributesKey.createTextAttributesKey("ACE_CSS_BAD_VALUE");
    // 简单选择器
    static final TextAttributesKey SIMPLE_SELECTOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_SIMPLE_SECTOR");
    // class选择器
    static final TextAttributesKey CLASS_SELECTOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_CLASS_SECTOR");
    // id选择器
    static final TextAttributesKey ID_SELECTOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_ID_SECTOR");
    // 伪元素选择器
    static final TextAttributesKey PSEUDO_ELEMENT_SELECTOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_PSEUDO_ELEMENT");
    // 伪类选择器
    static final TextAttributesKey PSEUDO_CLASS_SELECTOR = TextAttributesKey.createTextAttributesKey("ACE_CSS_PSEUDO_CLASS");
    // 属性名
    static final TextAttributesKey PROPERTY_NAME = TextAttributesKey.createTextAttributesKey("ACE_CSS_PROPERTY_NAME");
    // 属性值
    static final TextAttributesKey PROPERTY_VALUE = TextAttributesKey.createTextAttributesKey("ACE_CSS_PROPERTY_VALUE");
    // at字符
    static final TextAttributesKey AT_CHAR_KEY = TextAttributesKey.createTextAttributesKey("ACE_CSS_IMPORT_KEY");
    // 运算符
    static final TextAttributesKey OPERATION = TextAttributesKey.createTextAttributesKey("ACE_CSS_OPERATION_SIGN");
    // 单位
    static final TextAttributesKey UNITS = TextAttributesKey.createTextAttributesKey("ACE_CSS_CSS_UNITS");
    // 函数
    static final TextAttributesKey FUNCTION = TextAttributesKey.createTextAttributesKey("ACE_CSS_FUNCTION");
    // Media type
    static final TextAttributesKey MEDIA_TYPE = TextAttributesKey.createTextAttributesKey("ACE_CSS_MEDIA_TYPE");
    // Media feature
    static final TextAttributesKey MEDIA_FEATURE = TextAttributesKey.createTextAttributesKey("ACE_CSS_MEDIA_FEATURE");
    // Media feature value
    static final TextAttributesKey MEDIA_FEATURE_VALUE = TextAttributesKey.createTextAttributesKey("ACE_CSS_MEDIA_FEATURE_VALUE");
    // 动画名
    static final TextAttributesKey KEYFRAMES_NAME = TextAttributesKey.createTextAttributesKey("ACE_CSS_KEYFRAMES_NAME");
    // URL
    static final TextAttributesKey URL = TextAttributesKey.createTextAttributesKey("ACE_CSS_URL");
    // 小括号
    static final TextAttributesKey PARENTHESIS = TextAttributesKey.createTextAttributesKey("ACE_CSS_PARENTHESIS");
    // 加减
    static final TextAttributesKey MATH_SING = TextAttributesKey.createTextAttributesKey("ACE_CSS_MATH_SIGN");
    // 百分号
    static final TextAttributesKey PERCENT_SING = TextAttributesKey.createTextAttributesKey("ACE_CSS_PERCENT_SIGN");
    // 逗号
    static final TextAttributesKey COMMA = TextAttributesKey.createTextAttributesKey("ACE_CSS_COMMA");
    /**
     * Returns a fresh lexer on each call, so separate highlighting passes do not share lexer
     * state.
     */
    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        return new CssLexerAdapter();
    }

    /**
     * These static factories are called from the static block, which is why they cannot be
     * instance methods; each call builds a new array, but the map stores one, so every lookup of a
     * given token returns that same stored array.
     */
    @NotNull
    private static TextAttributesKey[] atCharKeys() {
        return new TextAttributesKey[]{AT_CHAR_KEY};
    }

    @NotNull
    private static TextAttributesKey[] separatorKeys() {
        return new TextAttributesKey[]{SEPARATOR};
    }

    @NotNull
    private static TextAttributesKey[] bracesKeys() {
        return new TextAttributesKey[]{BRACES};
    }

    @NotNull
    private static TextAttributesKey[] semicolonKeys() {
        return new TextAttributesKey[]{SEMI_COLON};
    }

    @NotNull
    private static TextAttributesKey[] colonKeys() {
        return new TextAttributesKey[]{COLON};
    }

    @NotNull
    private static TextAttributesKey[] numberKeys() {
        return new TextAttributesKey[]{NUMBER};
    }

    @NotNull
    private static TextAttributesKey[] colorHexKeys() {
        return new TextAttributesKey[]{COLOR_HEX};
    }

    @NotNull
    private static TextAttributesKey[] stringKeys() {
        return new TextAttributesKey[]{STRING};
    }

    @NotNull
    private static TextAttributesKey[] commentKeys() {
        return new TextAttributesKey[]{COMMENT};
    }

    @NotNull
    private static TextAttributesKey[] badCharKeys() {
        return new TextAttributesKey[]{BAD_CHARACTER};
    }

    @NotNull
    private static TextAttributesKey[] operationKeys() {
        return new TextAttributesKey[]{OPERATION};
    }

    /**
     * Used only for tokens absent from tokenMap; a zero-length array tells the platform to apply
     * no lexer attributes.
     */
    @NotNull
    private TextAttributesKey[] emptyKeys() {
        return new TextAttributesKey[0];
    }

    @NotNull
    private static TextAttributesKey[] urlKeys() {
        return new TextAttributesKey[]{URL};
    }

    @NotNull
    private static TextAttributesKey[] parenthesisKeys() {
        return new TextAttributesKey[]{PARENTHESIS};
    }

    @NotNull
    private static TextAttributesKey[] mathSignKeys() {
        return new TextAttributesKey[]{MATH_SING};
    }

    @NotNull
    private static TextAttributesKey[] percentSignKeys() {
        return new TextAttributesKey[]{PERCENT_SING};
    }

    @NotNull
    private static TextAttributesKey[] commaKeys() {
        return new TextAttributesKey[]{COMMA};
    }

    /**
     * Mixes comparison tokens with keyword tokens (from, to, not, only, or, and), all colored as
     * operators. Must stay declared above the static block, because static initializers run in
     * textual order and the block reads this array.
     */
    private static final IElementType[] LOGICAL_OPER_ARRAY = {
        CssTypes.GT,
        CssTypes.LT,
        CssTypes.EQ,
        CssTypes.FROM,
        CssTypes.TO,
        CssTypes.NOT,
        CssTypes.ONLY,
        CssTypes.OR,
        CssTypes.AND
    };

    /**
     * Filled only in the static block; a later put for the same token would replace the earlier
     * entry.
     */
    private static Map<IElementType, TextAttributesKey[]> tokenMap;

    static {
        tokenMap = new HashMap<>();
        tokenMap.put(CssTypes.DOT, separatorKeys());
        // Opening and closing braces share one key, so they cannot be colored separately without
        // adding a key.
        tokenMap.put(CssTypes.OPENING_BRACE, bracesKeys());
        tokenMap.put(CssTypes.CLOSING_BRACE, bracesKeys());
        tokenMap.put(CssTypes.SEMICOLON, semicolonKeys());
        tokenMap.put(CssTypes.COLON, colonKeys());
        tokenMap.put(CssTypes.NUMBER, numberKeys());
        tokenMap.put(CssTypes.COLOR_HEX, colorHexKeys());
        tokenMap.put(CssTypes.STRING, stringKeys());
        tokenMap.put(CssTypes.COMMENT, commentKeys());
        // The four at-rule tokens share AT_CHAR_KEY despite its import-based external name.
        tokenMap.put(CssTypes.FONT_FACE_SYM, atCharKeys());
        tokenMap.put(CssTypes.KEYFRAMES_SYM, atCharKeys());
        tokenMap.put(CssTypes.MEDIA_SYM, atCharKeys());
        tokenMap.put(CssTypes.IMPORT, atCharKeys());
        // TokenType.BAD_CHARACTER is the platform token a lexer emits for input it cannot match.
        tokenMap.put(TokenType.BAD_CHARACTER, badCharKeys());
        tokenMap.put(CssTypes.URL, urlKeys());
        tokenMap.put(CssTypes.OPEN_PARENTHESIS, parenthesisKeys());
        tokenMap.put(CssTypes.CLOSE_PARENTHESIS, parenthesisKeys());
        tokenMap.put(CssTypes.MATHSEICLON, mathSignKeys());
        tokenMap.put(CssTypes.PERCENT, percentSignKeys());
        tokenMap.put(CssTypes.COMMA, commaKeys());

        // Each operator token gets its own array from operationKeys, unlike the braces pair, which
        // also get separate arrays through two bracesKeys calls.
        for (IElementType token : LOGICAL_OPER_ARRAY) {
            tokenMap.put(token, operationKeys());
        }
    }

    /**
     * For example, IDENTIFIER has no entry, so it gets an empty array here and its color comes
     * only from CssSemanticAnnotator; a null tokenType also yields an empty array, since HashMap
     * accepts null keys.
     */
    @NotNull
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        TextAttributesKey[] key = tokenMap.get(tokenType);
        return key == null ? emptyKeys() : key;
    }
}
