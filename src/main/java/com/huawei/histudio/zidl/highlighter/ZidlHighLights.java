/*
 * Declares the text attribute keys used to colour ZIDL tokens. Each key is registered under a
 * ZIDL_-prefixed id and falls back to the platform's default colour for the same kind of element,
 * so a colour scheme that never mentions a ZIDL key still colours it like the default.
 * ZidlSyntaxHighlighter maps token types onto these keys, and ZidlColorSettingsPage exposes most
 * of them for editing.
 */
package com.huawei.histudio.zidl.highlighter;

import static com.intellij.openapi.editor.colors.TextAttributesKey.createTextAttributesKey;

import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;

class ZidlHighLights {
    /**
     * The id string is the key's external name, which colour schemes use to store customisations.
     * Renaming it makes saved user settings stop applying to the key.
     */
    static final String NUMBER_ID = "ZIDL_NUMBER";
    static final TextAttributesKey NUMBER =
            createTextAttributesKey(NUMBER_ID, DefaultLanguageHighlighterColors.NUMBER);

    static final String STRING_ID = "ZIDL_STRING";
    static final TextAttributesKey STRING =
            createTextAttributesKey(STRING_ID, DefaultLanguageHighlighterColors.STRING);

    static final String LINECOMMENT_ID = "ZIDL_LINECOMMENT";
    static final TextAttributesKey LINECOMMENT =
            createTextAttributesKey(LINECOMMENT_ID, DefaultLanguageHighlighterColors.LINE_COMMENT);

    static final String BLOCKCOMMENT_ID = "ZIDL_BLOCKCOMMENT";
    static final TextAttributesKey BLOCKCOMMENT =
            createTextAttributesKey(BLOCKCOMMENT_ID, DefaultLanguageHighlighterColors.BLOCK_COMMENT);

    /**
     * Shared by both parenthesis tokens in the highlighter's table.
     */
    static final String PARENTHESE_ID = "ZIDL_PARENTHESE";
    static final TextAttributesKey PARENTHESE =
            createTextAttributesKey(PARENTHESE_ID, DefaultLanguageHighlighterColors.PARENTHESES);

    static final String SEMICOLON_ID = "ZIDL_SEMICOLON";
    static final TextAttributesKey SEMICOLON =
            createTextAttributesKey(SEMICOLON_ID, DefaultLanguageHighlighterColors.SEMICOLON);

    static final String IDENTIFIER_ID = "ZIDL_IDENTIFIER";
    static final TextAttributesKey IDENTIFIER =
            createTextAttributesKey(IDENTIFIER_ID, DefaultLanguageHighlighterColors.IDENTIFIER);

    static final String KEYWORD_ID = "ZIDL_KEYWORD";
    static final TextAttributesKey KEYWORD =
            createTextAttributesKey(KEYWORD_ID, DefaultLanguageHighlighterColors.KEYWORD);
}
