/*
 * Declares the shared text attribute keys that name every C/C++ token category the plugin colors.
 * The syntax highlighter maps tokens to them, and the color settings page lets users restyle them.
 * Each key carries an external name and falls back to a platform default color when the scheme
 * sets nothing for it.
 */
package com.huawei.ideacpp.highlighter;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

public class CPPHighlighter {
    /**
     * The string is the key's external name, under which color schemes store user choices, so
     * renaming it leaves earlier customizations unused. The second argument is the default used
     * until the user sets one.
     */
    public static final TextAttributesKey identifier = TextAttributesKey.createTextAttributesKey("IDENT_ID", DefaultLanguageHighlighterColors.IDENTIFIER);
    public static final TextAttributesKey brackets = TextAttributesKey.createTextAttributesKey("BRACKETS_ID", DefaultLanguageHighlighterColors.BRACKETS);
    public static final TextAttributesKey braces = TextAttributesKey.createTextAttributesKey("BRACES_ID", DefaultLanguageHighlighterColors.BRACES);
    public static final TextAttributesKey parentheses = TextAttributesKey.createTextAttributesKey("PARENTHESES_ID", DefaultLanguageHighlighterColors.PARENTHESES);
    public static final TextAttributesKey semicolon = TextAttributesKey.createTextAttributesKey("SEMICOLON_ID", DefaultLanguageHighlighterColors.SEMICOLON);
    public static final TextAttributesKey number = TextAttributesKey.createTextAttributesKey("NUMBER_ID", DefaultLanguageHighlighterColors.NUMBER);
    public static final TextAttributesKey comma = TextAttributesKey.createTextAttributesKey("COMMA_ID", DefaultLanguageHighlighterColors.COMMA);
    public static final TextAttributesKey keyword = TextAttributesKey.createTextAttributesKey("CPP_KEYWORD", DefaultLanguageHighlighterColors.KEYWORD);
    public static final TextAttributesKey operator = TextAttributesKey.createTextAttributesKey("CPP_OPERATOR", DefaultLanguageHighlighterColors.OPERATION_SIGN);
    /**
     * Type names borrow the LABEL default color, so they follow labels until a scheme sets this
     * key.
     */
    public static final TextAttributesKey typeName = TextAttributesKey.createTextAttributesKey("CPP_TYPE_NAME", DefaultLanguageHighlighterColors.LABEL);
    public static final TextAttributesKey string = TextAttributesKey.createTextAttributesKey("CPP_STRING", DefaultLanguageHighlighterColors.STRING);
    public static final TextAttributesKey escapeSequence = TextAttributesKey.createTextAttributesKey("CPP_ESCAPE", DefaultLanguageHighlighterColors.VALID_STRING_ESCAPE);
    public static final TextAttributesKey invalidEscapeSequence = TextAttributesKey.createTextAttributesKey("CPP_INVALID_ESCAPE", DefaultLanguageHighlighterColors.INVALID_STRING_ESCAPE);
    /**
     * Preprocessor tokens fall back to the METADATA default color.
     */
    public static final TextAttributesKey preprocessorDirective = TextAttributesKey.createTextAttributesKey("CPP_PREPROCESSOR", DefaultLanguageHighlighterColors.METADATA);
    public static final TextAttributesKey lineComment = TextAttributesKey.createTextAttributesKey("LINE_COMMENT", DefaultLanguageHighlighterColors.LINE_COMMENT);
    /**
     * Line and block comments have separate keys, so they can be styled apart.
     */
    public static final TextAttributesKey blockComment = TextAttributesKey.createTextAttributesKey("BLOCK_COMMENT", DefaultLanguageHighlighterColors.BLOCK_COMMENT);
}
