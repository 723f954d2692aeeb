/*
 * Assigns editor colors to JavaScript tokens. A static initializer fills one shared map from token
 * type to a one-element array of color keys, taking keywords and operators from two arrays.
 * getHighlightingLexer supplies the lexer, and the platform passes that lexer's token types to
 * getTokenHighlights, which looks them up in the map. Token types with no entry get an empty array
 * and so stay uncolored.
 */
package com.huawei.ace.language;

import com.huawei.ace.language.psi.JavaScriptTypes;
import com.huawei.ace.lexer.JavaScriptLexerAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * JavaScript syntax highlighter
 */
public class JavaScriptSyntaxHighlighter extends SyntaxHighlighterBase {
    /**
     * Each key is identified by its string name, which color schemes store settings under, so
     * renaming a key drops any colors a scheme set for it.
     */
    public static final TextAttributesKey BAD_CHARACTER =
        TextAttributesKey.createTextAttributesKey("ACE_JS_BAD_CHAR");
    /**
     * Unlike the ACE_JS_ keys, this one falls back to the default invalid-string-escape color when
     * a scheme sets nothing for it.
     */
    public static final TextAttributesKey AMBIGUOUS_PRECEDENCE =
        TextAttributesKey.createTextAttributesKey("JavaScript_AMBIGUOUS_PRECEDENCE",
            DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);

    /**
     * Keys made without a fallback key take their look from the color scheme entry of the same
     * name.
     */
    public static final TextAttributesKey COMMENT = TextAttributesKey
        .createTextAttributesKey("ACE_JS_COMMENT");
    public static final TextAttributesKey NUMBER = TextAttributesKey
        .createTextAttributesKey("ACE_JS_NUMBER");
    /**
     * Hexadecimal integers get this separate key, while binary, octal and decimal literals share
     * NUMBER.
     */
    public static final TextAttributesKey HEX_DIGIT = TextAttributesKey
        .createTextAttributesKey("ACE_JS_HEX_DIGIT");
    public static final TextAttributesKey STRING = TextAttributesKey
        .createTextAttributesKey("ACE_JS_STRING");
    public static final TextAttributesKey KEYWORDS = TextAttributesKey
        .createTextAttributesKey("ACE_JS_KEYWORDS");
    public static final TextAttributesKey FUNCTION_NAME = TextAttributesKey
        .createTextAttributesKey("ACE_JS_FUNCTION_NAME");
    public static final TextAttributesKey SEMICOLON = TextAttributesKey
        .createTextAttributesKey("ACE_JS_SEMICOLON");
    public static final TextAttributesKey COMMA = TextAttributesKey
        .createTextAttributesKey("ACE_JS_COMMA");
    public static final TextAttributesKey ARROW_FUNCTION = TextAttributesKey
        .createTextAttributesKey("ACE_JS_ARROW_FUNCTION");
    public static final TextAttributesKey BRACES = TextAttributesKey
        .createTextAttributesKey("ACE_JS_BRACES");
    public static final TextAttributesKey BRACKETS = TextAttributesKey
        .createTextAttributesKey("ACE_JS_BRACKETS");

    public static final TextAttributesKey DOT = TextAttributesKey
        .createTextAttributesKey("ACE_JS_DOT");
    public static final TextAttributesKey PARENTHESIS = TextAttributesKey
        .createTextAttributesKey("ACE_JS_PARENTHESIS");
    public static final TextAttributesKey OPERATION = TextAttributesKey
        .createTextAttributesKey("ACE_JS_OPERATION");
    public static final TextAttributesKey REGULAR_EXPRESSION = TextAttributesKey
        .createTextAttributesKey("ACE_JS_REGULAR_EXPRESSION");
    /**
     * Used for TEMPLATE_CHAR tokens, while the BACK_QUOTE tokens around them use STRING.
     */
    public static final TextAttributesKey INJECTED_LANGUAGE_FRAGMENT = TextAttributesKey
        .createTextAttributesKey("ACE_JS_INJECTED_LANGUAGE_FRAGMENT");

    public static final TextAttributesKey CLASS = TextAttributesKey
        .createTextAttributesKey("ACE_JS_CLASS");
    public static final TextAttributesKey VARIABLE = TextAttributesKey
        .createTextAttributesKey("ACE_JS_VARIABLE");
    public static final TextAttributesKey PARAMETER = TextAttributesKey
        .createTextAttributesKey("ACE_JS_PARAMETER");
    public static final TextAttributesKey OBJECT_KEY = TextAttributesKey
        .createTextAttributesKey("ACE_JS_OBJECT_KEY");
    public static final TextAttributesKey ATTRIBUTE = TextAttributesKey
        .createTextAttributesKey("ACE_JS_ATTRIBUTE");
    public static final TextAttributesKey NEW_CLASS = TextAttributesKey
        .createTextAttributesKey("ACE_JS_NEW_CLASS");

    /**
     * Returned for every unmapped token; a zero-length array means the platform applies no color.
     */
    private static final TextAttributesKey[] EMPTY_KEYS = new TextAttributesKey[0];
    /**
     * Each array wraps one key, and the same instance is returned on every lookup of its token
     * types, so callers must not modify it.
     */
    private static final TextAttributesKey[] BAD_CHAR_KEYS = new TextAttributesKey[]{BAD_CHARACTER};
    private static final TextAttributesKey[] COMMENT_KEYS = new TextAttributesKey[]{COMMENT};
    private static final TextAttributesKey[] HEX_DIGIT_KEYS = new TextAttributesKey[]{HEX_DIGIT};
    private static final TextAttributesKey[] NUMBER_KEYS = new TextAttributesKey[]{NUMBER};
    private static final TextAttributesKey[] STRING_KEY = new TextAttributesKey[]{STRING};
    private static final TextAttributesKey[] KEYWORDS_KEY = new TextAttributesKey[]{KEYWORDS};
    private static final TextAttributesKey[] FUNCTION_NAME_KEY = new TextAttributesKey[]{FUNCTION_NAME};
    private static final TextAttributesKey[] SEMICOLON_KEY = new TextAttributesKey[]{SEMICOLON};
    private static final TextAttributesKey[] COMMA_KEY = new TextAttributesKey[]{COMMA};
    private static final TextAttributesKey[] ARROW_FUNCTION_KEY = new TextAttributesKey[]{ARROW_FUNCTION};
    private static final TextAttributesKey[] BRACES_KEY = new TextAttributesKey[]{BRACES};
    private static final TextAttributesKey[] BRACKETS_KEY = new TextAttributesKey[]{BRACKETS};
    private static final TextAttributesKey[] DOT_KEY = new TextAttributesKey[]{DOT};
    private static final TextAttributesKey[] PARENTHESIS_KEY = new TextAttributesKey[]{PARENTHESIS};
    private static final TextAttributesKey[] OPERATION_KEY = new TextAttributesKey[]{OPERATION};
    private static final TextAttributesKey[] ILF_KEY = new TextAttributesKey[]{INJECTED_LANGUAGE_FRAGMENT};
    private static final TextAttributesKey[] REGULAR_EXPRESSION_KEY = new TextAttributesKey[]{REGULAR_EXPRESSION};

    /**
     * Every type here is mapped to KEYWORDS in the static initializer, so adding a keyword token
     * to this array is enough to color it.
     */
    private static final IElementType[] KEYWORDS_ARRAY = new IElementType[]{
        JavaScriptTypes.AS, JavaScriptTypes.ASYNC, JavaScriptTypes.AWAIT, JavaScriptTypes.BREAK,
        JavaScriptTypes.CASE, JavaScriptTypes.CATCH, JavaScriptTypes.CLASS, JavaScriptTypes.CONST,
        JavaScriptTypes.CONTINUE, JavaScriptTypes.DEBUGGER, JavaScriptTypes.DEFAULT, JavaScriptTypes.DO,
        JavaScriptTypes.DELETE, JavaScriptTypes.ELSE, JavaScriptTypes.EXPORT, JavaScriptTypes.EXTENDS,
        JavaScriptTypes.FALSE, JavaScriptTypes.FINALLY, JavaScriptTypes.FOR, JavaScriptTypes.FROM,
        JavaScriptTypes.FUNCTION, JavaScriptTypes.IF, JavaScriptTypes.IMPORT, JavaScriptTypes.IN,
        JavaScriptTypes.INSTANCEOF, JavaScriptTypes.LET, JavaScriptTypes.NEW, JavaScriptTypes.NULL,
        JavaScriptTypes.OF, JavaScriptTypes.RETURN, JavaScriptTypes.STATIC, JavaScriptTypes.SUPER,
        JavaScriptTypes.SWITCH, JavaScriptTypes.THIS, JavaScriptTypes.THROW, JavaScriptTypes.TRUE,
        JavaScriptTypes.TRY, JavaScriptTypes.TYPEOF, JavaScriptTypes.UNDEFINED, JavaScriptTypes.VAR,
        JavaScriptTypes.VOID, JavaScriptTypes.WHILE, JavaScriptTypes.WITH};

    /**
     * Every type here, including COLON, ASSIGN and QMARK, is mapped to OPERATION, while DOT,
     * COMMA, SEMI_COLON, the brackets and the arrow EQ_GT are put separately with their own keys.
     */
    private static final IElementType[] OPERATIONS_ARRAY = new IElementType[]{
        JavaScriptTypes.EQ_EQ_EQ, JavaScriptTypes.BANG_EQ_EQ, JavaScriptTypes.GREATER_GREATER_GREATER,
        JavaScriptTypes.LESS_LESS_ASSIGN, JavaScriptTypes.GREATER_GREATER_ASSIGN, JavaScriptTypes.STAR_STAR_ASSIGN,
        JavaScriptTypes.DOT_DOT_DOT, JavaScriptTypes.PLUS_PLUS, JavaScriptTypes.MINUS_MINUS, JavaScriptTypes.STAR_STAR,
        JavaScriptTypes.PIPE_PIPE, JavaScriptTypes.AMP_AMP, JavaScriptTypes.EQ_EQ, JavaScriptTypes.BANG_EQ,
        JavaScriptTypes.LESS_EQ, JavaScriptTypes.GREATER_EQ, JavaScriptTypes.LESS_LESS,
        JavaScriptTypes.GREATER_GREATER, JavaScriptTypes.STAR_ASSIGN, JavaScriptTypes.SLASH_ASSIGN,
        JavaScriptTypes.PERCENT_ASSIGN, JavaScriptTypes.PLUS_ASSIGN, JavaScriptTypes.MINUS_ASSIGN,
        JavaScriptTypes.AMP_ASSIGN, JavaScriptTypes.HAT_ASSIGN, JavaScriptTypes.PIPE_ASSIGN, JavaScriptTypes.LESS,
        JavaScriptTypes.GREATER, JavaScriptTypes.COLON, JavaScriptTypes.ASSIGN, JavaScriptTypes.PLUS,
        JavaScriptTypes.MINUS, JavaScriptTypes.TILDE, JavaScriptTypes.BANG, JavaScriptTypes.STAR,
        JavaScriptTypes.SLASH, JavaScriptTypes.PERCENT, JavaScriptTypes.QMARK, JavaScriptTypes.PIPE, JavaScriptTypes.HAT,
        JavaScriptTypes.AMP};

    /**
     * Filled only in the static block below and afterwards only read by getTokenHighlights; a
     * token type put twice keeps its last value, so the order of puts decides any conflict.
     */
    private static Map<IElementType, TextAttributesKey[]> tokenMap = new HashMap<>();

    /**
     * Initialize the control rule map of syntax highlight coloring
     */
    static {
        // Single and double quoted strings share STRING, as does BACK_QUOTE further down.
        tokenMap.put(JavaScriptTypes.COMMA, COMMA_KEY);
        tokenMap.put(JavaScriptTypes.SEMI_COLON, SEMICOLON_KEY);
        tokenMap.put(JavaScriptTypes.DSTRING, STRING_KEY);
        tokenMap.put(JavaScriptTypes.SSTRING, STRING_KEY);
        tokenMap.put(JavaScriptTypes.HEX_INTEGER, HEX_DIGIT_KEYS);
        tokenMap.put(JavaScriptTypes.BIN_INTEGER, NUMBER_KEYS);
        tokenMap.put(JavaScriptTypes.OCT_INTEGER, NUMBER_KEYS);
        tokenMap.put(JavaScriptTypes.DEC_LITERAL, NUMBER_KEYS);
        tokenMap.put(JavaScriptTypes.COMMENT, COMMENT_KEYS);
        // FUNCTION_DECLARATION is colored only if the highlighting lexer emits it as a token,
        // since lookups use the lexer's token types.
        tokenMap.put(JavaScriptTypes.FUNCTION_DECLARATION, FUNCTION_NAME_KEY);
        // The same token type the quote handler counts as a literal; here it gets its own
        // bad-character color.
        tokenMap.put(TokenType.BAD_CHARACTER, BAD_CHAR_KEYS);

        tokenMap.put(JavaScriptTypes.EQ_GT, ARROW_FUNCTION_KEY);
        tokenMap.put(JavaScriptTypes.OPENING_BRACE, BRACES_KEY);
        tokenMap.put(JavaScriptTypes.CLOSING_BRACE, BRACES_KEY);
        tokenMap.put(JavaScriptTypes.OPENING_BRACKET, BRACKETS_KEY);
        tokenMap.put(JavaScriptTypes.CLOSING_BRACKET, BRACKETS_KEY);

        tokenMap.put(JavaScriptTypes.DOT, DOT_KEY);

        tokenMap.put(JavaScriptTypes.OPEN_PARENTHESIS, PARENTHESIS_KEY);
        tokenMap.put(JavaScriptTypes.CLOSE_PARENTHESIS, PARENTHESIS_KEY);

        tokenMap.put(JavaScriptTypes.REGEXP_LITERAL, REGULAR_EXPRESSION_KEY);
        tokenMap.put(JavaScriptTypes.BACK_QUOTE, STRING_KEY);
        tokenMap.put(JavaScriptTypes.TEMPLATE_CHAR, ILF_KEY);

        // These loops run after the single puts, so a type listed here and also put above would
        // end with the keyword or operator key, and operators, put last, would override keywords.
        for (IElementType token : KEYWORDS_ARRAY) {
            tokenMap.put(token, KEYWORDS_KEY);
        }

        for (IElementType token : OPERATIONS_ARRAY) {
            tokenMap.put(token, OPERATION_KEY);
        }
    }

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // A fresh lexer for each call, so no lexing state is shared between highlighting passes.
        return new JavaScriptLexerAdapter();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
        // Example: PLUS is found and yields the shared OPERATION_KEY array, while
        // TokenType.WHITE_SPACE has no entry, so get returns null.
        TextAttributesKey[] key = tokenMap.get(tokenType);
        if (key == null) {
            // Substituting the empty array keeps the @NotNull contract, so callers never receive
            // null.
            key = EMPTY_KEYS;
        }
        return key;
    }
}
