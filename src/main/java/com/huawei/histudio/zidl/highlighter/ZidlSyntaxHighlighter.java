/*
 * Colours ZIDL tokens in the editor. A lexer from ZidlLexerAdapter splits the text into token
 * types, and each type is looked up in a static table that maps it to a ZidlHighLights key. The
 * table is filled once in the static initializer and only read afterwards. Declaration words,
 * parameter directions and type names all share the single keyword key.
 */
package com.huawei.histudio.zidl.highlighter;

import com.huawei.histudio.zidl.parser.ZidlLexerAdapter;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.fileTypes.SyntaxHighlighterBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.hash.HashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class ZidlSyntaxHighlighter extends SyntaxHighlighterBase {

    /**
     * Several token types map to the same key. A type absent from the table is simply not
     * coloured.
     */
    private static final Map<IElementType, TextAttributesKey> ATTRIBUTES
            = new HashMap<>();
    static{
        ATTRIBUTES.put(ZidlTypes.NUMBER,ZidlHighLights.NUMBER);
        ATTRIBUTES.put(ZidlTypes.STRING,ZidlHighLights.STRING);
        ATTRIBUTES.put(ZidlTypes.LINECOMMENT,ZidlHighLights.LINECOMMENT);
        ATTRIBUTES.put(ZidlTypes.BLOCK_COMMENT,ZidlHighLights.BLOCKCOMMENT);

        // Opening and closing parentheses share one key, so they always render alike.
        ATTRIBUTES.put(ZidlTypes.OPENPAREN,ZidlHighLights.PARENTHESE);
        ATTRIBUTES.put(ZidlTypes.CLOSEPAREN,ZidlHighLights.PARENTHESE);

        ATTRIBUTES.put(ZidlTypes.SEMI,ZidlHighLights.SEMICOLON);
        ATTRIBUTES.put(ZidlTypes.IDENT, ZidlHighLights.IDENTIFIER);

        // These tokens all render as keywords, including type names such as int and List and the
        // direction markers in, out and inout.
        ATTRIBUTES.put(ZidlTypes.INTERFACE, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.SEQUENCEABLE, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.INT, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.IN, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.ONEWAY, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.LIST, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.MAP, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.BOOLEAN, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.BYTE, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.DOUBLE, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.LONG, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.INOUT, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.OUT, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.SHORT, ZidlHighLights.KEYWORD);
        ATTRIBUTES.put(ZidlTypes.VOID, ZidlHighLights.KEYWORD);
    }

    @NotNull
    @Override
    public Lexer getHighlightingLexer() {
        // A new lexer is returned per call, because lexers keep position state and can't serve two
        // highlighting passes at once.
        return new ZidlLexerAdapter();
    }

    @NotNull
    @Override
    public TextAttributesKey[] getTokenHighlights(IElementType iElementType) {
        // For a type missing from the table the lookup gives null, and pack turns null into an
        // empty array, so that token gets no colour. A mapped type, for example SEMI, yields a
        // one-element array holding SEMICOLON.
        return pack(ATTRIBUTES.get(iElementType));
    }
}
