/*
 * Maps HML token types to editor color keys for syntax highlighting. A static table, filled once
 * when the class loads, links each token type to a one-element array of TextAttributesKey; the
 * highlighting lexer produces the tokens and getTokenHighlights looks each one up, with unlisted
 * types getting no highlighting. Several token types share one array, so for example all quote and
 * string fragment tokens take the same STRING color.
 */
package com.huawei.ace.language;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

import com.huawei.ace.language.psi.HmlTypes;
import com.huawei.ace.lexer.HmlLexerAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

//实现了语法高亮
public class HmlSyntaxHighlighter  extends SyntaxHighlighterBase{
    /**
     * Only this key has a fallback, the default identifier color; the others are created from
     * their external name alone, which is the name color settings use to find them.
     */
    public  static final TextAttributesKey IDENTIFIER= createTextAttributesKey("HML_IDENTIFIER",DefaultLanguageHighlighterColors.IDENTIFIER);

    public static final TextAttributesKey JS_IDENTIFIER = createTextAttributesKey("ACE_HML_JS_IDENTIFIER");
    public static final TextAttributesKey JS_STRING = createTextAttributesKey("ACE_HML_JS_STRING");
    public static final TextAttributesKey TEXT = createTextAttributesKey("ACE_HML_TEXT");
    public static final TextAttributesKey STRING = createTextAttributesKey("ACE_HML_STRING");
    public static final TextAttributesKey COMMENT = createTextAttributesKey("ACE_HML_COMMENT");
    public static final TextAttributesKey EVENT = createTextAttributesKey("ACE_HML_EVENT");
    public static final TextAttributesKey DOCTYPE = createTextAttributesKey("ACE_HML_DOCTYPE");
    //下面针对颜色进行定义
    static final TextAttributesKey BRACES = createTextAttributesKey("ACE_HML_BRACES");
    static final TextAttributesKey PARENTHESIS = createTextAttributesKey("ACE_HML_PARENTHESIS");

    static final TextAttributesKey DOT_SIGN = createTextAttributesKey("ACE_HML_DOT_SIGN");
    static final TextAttributesKey EQUAL_SIGN = createTextAttributesKey("ACE_HML_EQUAL_SIGN");
    static final TextAttributesKey TAG_SIGN = createTextAttributesKey("ACE_HML_TAG_SIGN");

    static final TextAttributesKey TAG_NAME = createTextAttributesKey("ACE_HML_TAG_NAME");
    static final TextAttributesKey ATTRIBUTE = createTextAttributesKey("ACE_HML_ATTRIBUTE");
    static final TextAttributesKey HEAD_TYPE = createTextAttributesKey("ACE_HML_HEAD_TYPE");

    /**
     * Returned for token types absent from the table, meaning no highlighting.
     */
    private static final TextAttributesKey[] EMPTY_KEYS = new TextAttributesKey[0];
    /**
     * Each key is wrapped once in a shared array, so lookups never allocate.
     */
    private static final TextAttributesKey[] TEXT_KEYS = new TextAttributesKey[] {TEXT};
    private static final TextAttributesKey[] STRING_KEYS = new TextAttributesKey[] {STRING};
    private static final TextAttributesKey[] COMMENT_KEYS = new TextAttributesKey[] {COMMENT};
    private static final TextAttributesKey[] EVENT_KEYS = new TextAttributesKey[] {EVENT};
    private static final TextAttributesKey[] DOCTYPE_KEYS = new TextAttributesKey[] {DOCTYPE};


    private static final TextAttributesKey[] JS_IDENTIFIER_KEYS = new TextAttributesKey[] {JS_IDENTIFIER};
    private static final TextAttributesKey[] JS_STRING_KEYS = new TextAttributesKey[] {JS_STRING};
    private static final TextAttributesKey[] BRACES_KEYS = new TextAttributesKey[] {BRACES};
    private static final TextAttributesKey[] PARENTHESIS_KEYS = new TextAttributesKey[] {PARENTHESIS};
    private static final TextAttributesKey[] DOT_SIGN_KEYS = new TextAttributesKey[]{DOT_SIGN};

    private static final TextAttributesKey[] EQUAL_SIGN_KEYS = new TextAttributesKey[]{EQUAL_SIGN};

    private static final TextAttributesKey[] TAG_SIGN_KEYS = new TextAttributesKey[]{TAG_SIGN};

    //返回词法分析器
    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // A new lexer instance is returned on every call.
        return new HmlLexerAdapter();
    }

    /**
     * Filled only in the static block below and read afterwards; a token type put twice would keep
     * the later array.
     */
    private static Map<IElementType, TextAttributesKey[]> tokenMap = new HashMap<>();
    static {
        // Plain TOKEN text gets the TEXT color, while comments, event registrations and the
        // doctype each have their own key.
        tokenMap.put(HmlTypes.TOKEN, TEXT_KEYS);
        tokenMap.put(HmlTypes.DQUOTE, STRING_KEYS);
        tokenMap.put(HmlTypes.DSTRING_FRAGMENT, STRING_KEYS);
        tokenMap.put(HmlTypes.SQUOTE, STRING_KEYS);
        tokenMap.put(HmlTypes.SSTRING_FRAGMENT, STRING_KEYS);
        tokenMap.put(HmlTypes.COMMENT, COMMENT_KEYS);
        tokenMap.put(HmlTypes.EVENT_REGISTER, EVENT_KEYS);
        tokenMap.put(HmlTypes.DOCTYPE, DOCTYPE_KEYS);

        tokenMap.put(HmlTypes.JS_IDENTIFIER, JS_IDENTIFIER_KEYS);
        tokenMap.put(HmlTypes.JS_SSTRING, JS_STRING_KEYS);
        tokenMap.put(HmlTypes.JS_DSTRING, JS_STRING_KEYS);
        // Expression delimiters use the brace color and parentheses their own, while the dot and
        // the equals sign each get a separate key.
        tokenMap.put(HmlTypes.OPENING_EXPR, BRACES_KEYS);
        tokenMap.put(HmlTypes.CLOSING_EXPR, BRACES_KEYS);
        tokenMap.put(HmlTypes.OPEN_PARENTHESIS, PARENTHESIS_KEYS);
        tokenMap.put(HmlTypes.CLOSE_PARENTHESIS, PARENTHESIS_KEYS);
        tokenMap.put(HmlTypes.DOT, DOT_SIGN_KEYS);
        tokenMap.put(HmlTypes.EQ, EQUAL_SIGN_KEYS);
        // All four tag delimiter tokens share the one tag sign key.
        tokenMap.put(HmlTypes.LT,TAG_SIGN_KEYS);
        tokenMap.put(HmlTypes.GT,TAG_SIGN_KEYS);
        tokenMap.put(HmlTypes.LT_SLASH,TAG_SIGN_KEYS);
        tokenMap.put(HmlTypes.SLASH_GT,TAG_SIGN_KEYS);

    }
    //对TextAttributesKey进行数据关联。
    //返回高亮的Token
    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType elementType) {
        // Example: HmlTypes.DQUOTE maps to STRING_KEYS, giving {STRING}; a type never put in the
        // table, such as TokenType.WHITE_SPACE, gets null here and is replaced by EMPTY_KEYS.
        TextAttributesKey[] keys = tokenMap.get(elementType);
        if (keys == null) {
            keys = EMPTY_KEYS;
        }
        return keys;
    }
}
