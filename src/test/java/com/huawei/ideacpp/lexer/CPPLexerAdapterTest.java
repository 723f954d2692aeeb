/*
 * Checks the C-family lexers token by token. tokens runs a parser definition's lexer over text and
 * renders each token as its type and text, leaving out whitespace, so each test states the exact
 * stream. The tests cover keywords and punctuators, preprocessor lines, line markers, string and
 * character literals, numeric constants, and words that differ between the C, C++ and CCE
 * definitions. The last test shows when the adapter fixes its dialect.
 */
package com.huawei.ideacpp.lexer;

import static org.junit.Assert.assertEquals;

import com.huawei.ideacpp.language.CurrentLanguage;
import com.huawei.ideacpp.parser.CCEParserDefinition;
import com.huawei.ideacpp.parser.CParserDefinition;
import com.huawei.ideacpp.parser.CPPParserDefinition;
import com.intellij.lang.ParserDefinition;
import com.intellij.lexer.Lexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CPPLexerAdapterTest {
    /** "TYPE 'text'" of each token that the lexer of the definition's dialect gives, blanks left out. */
    private static List<String> tokens(ParserDefinition definition, String text) {
        Lexer lexer = definition.createLexer(null);
        List<String> tokens = new ArrayList<>();
        // Runs until getTokenType returns null, which marks the end of the text.
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            // Drops the "CPPTokenType." prefix, so names read as IDENT and punctuators as their
            // own text, such as '{'.
            String type = lexer.getTokenType().toString().replace("CPPTokenType.", "");
            if (!type.equals("WHITE_SPACE")) {
                // Writes newlines in token text as backslash-n, so every token stays on one line
                // of the list.
                tokens.add(type + " '" + lexer.getTokenText().replace("\n", "\\n") + "'");
            }
        }
        return tokens;
    }

    private static String cpp(String text) {
        return tokens(new CPPParserDefinition(), text).toString();
    }

    @Test
    public void aClassTemplateIsLexedIntoWordsNamesAndPunctuators() {
        // The nested template ends in a single '>>' token; the parser test below closes both
        // template lists from it.
        assertEquals("[template 'template', < '<', class 'class', IDENT 'T', > '>', struct 'struct', IDENT 'Box', "
                + "{ '{', IDENT 'vector', < '<', IDENT 'vector', < '<', int 'int', >> '>>', IDENT 'v', ; ';', } '}', ; ';']",
            cpp("template <class T> struct Box { vector<vector<int>> v; };"));
    }

    @Test
    public void anIncludeLineIsPoundWordBlankOneTextAndEndOfLine() {
        // After include, the rest of the line is one PP_TEXT, with PP_HWS for the blanks. The line
        // comment is its own token, and the newline ends the directive as PP_EOL before ordinary
        // tokens resume.
        assertEquals("[PP_POUND '#', include 'include', PP_HWS ' ', PP_TEXT '<stdio.h>', PP_HWS ' ', "
                + "LINE_COMMENT '// io', PP_EOL '\\n', int 'int', IDENT 'x', ; ';']",
            cpp("#include <stdio.h> // io\nint x;"));
    }

    @Test
    public void aDefineRunsOverContinuedLinesAndElseAndEndifEndAtTheirWord() {
        // A backslash-newline inside the define gives LINE_CONTINUATION and the directive goes on.
        // An else with nothing after it ends at its word, so the next line's if is the ordinary
        // keyword IF. "#  endif" with blanks after the pound is still a directive.
        assertEquals("[PP_POUND '#', define 'define', PP_HWS ' ', PP_TEXT 'MAX(a, b) ((a) > (b) ?', PP_HWS ' ', "
                + "LINE_CONTINUATION '\\\\n', PP_HWS '  ', PP_TEXT '(a) : (b))', PP_EOL '\\n', "
                + "PP_POUND '#', if 'if', PP_HWS ' ', PP_TEXT 'X', PP_EOL '\\n', "
                + "PP_POUND '#', else 'else', IF 'if', PP_POUND '#', endif 'endif', LINE_COMMENT '// X']",
            cpp("#define MAX(a, b) ((a) > (b) ? \\\n  (a) : (b))\n#if X\n#else\nif\n  #  endif // X"));
    }

    @Test
    public void aLineMarkerGivesItsNumbersAndFileThenTheNewline() {
        // In a line marker, the numbers and the file name get their own token types, and the
        // closing newline is a token of its own rather than whitespace.
        assertEquals("[# '#', EXT_LOCATION_DIGIT '12', EXT_LOCATION_STR '\"foo.h\"', EXT_LOCATION_DIGIT '1', "
                + "EXT_LOCATION_DIGIT '3', \\n '\\n', int 'int']",
            cpp("# 12 \"foo.h\" 1 3\nint"));
    }

    @Test
    public void aLineMarkerCutOffByTheEndOfTheTextIsADirective() {
        // the builder reads a line marker up to its newline, so one without a newline must not start it
        assertEquals("[PP_POUND '#', PP_TEXT '12 \"foo.h\"']", cpp("# 12 \"foo.h\""));
    }

    @Test
    public void stringsAndCharsAreSplitIntoQuotesTextAndEscapes() {
        // The L prefix is part of the opening quote token, and an unknown escape gives
        // INVALID_ESCAPE_SEQUENCE. In the raw string, everything up to )x" is text, including the
        // ) and "b that would end an ordinary string.
        assertEquals("[\" 'L\"', STRING_TEXT 'a', ESCAPE_SEQUENCE '\\n', INVALID_ESCAPE_SEQUENCE '\\q', "
                + "ESCAPE_SEQUENCE '\\x41', \" '\"', ' ''', ESCAPE_SEQUENCE '\\'', ' ''', "
                + "' ''', CHAR_TEXT 'a', ' ''', \"( 'R\"x(', STRING_TEXT 'a', STRING_TEXT ')', STRING_TEXT '\"b', "
                + "\" ')x\"', ; ';']",
            cpp("L\"a\\n\\q\\x41\" '\\'' 'a' R\"x(a)\"b)x\";"));
    }

    @Test
    public void anUnclosedStringEndsAtTheLineEnd() {
        assertEquals("[\" '\"', STRING_TEXT 'ab', PP_POUND '#', pragma 'pragma', PP_HWS ' ', PP_TEXT 'once']",
            cpp("\"ab\n#pragma once"));
    }

    @Test
    public void numbersKeepTheirKindAndOperatorsTheLongestForm() {
        // Each constant keeps its suffix and is typed by radix and form, e.g. 0x1.8p3 as a hex
        // float and .5 as a float. Operators take the longest match, so ->* is one token, not ->
        // and *.
        assertEquals("[HEX_CONSTANT '0x1Fu', OCTAL_CONSTANT '017', DECIMAL_CONSTANT '42L', FLOATING_CONSTANT '1.5f', "
                + "FLOATING_EXP_CONSTANT '1e10', FLOATING_HEX_CONSTANT '0x1.8p3', FLOATING_CONSTANT '.5', "
                + "PM_ARROW '->*', PM_DOT '.*', >>= '>>=', ... '...', :: '::']",
            cpp("0x1Fu 017 42L 1.5f 1e10 0x1.8p3 .5 ->* .* >>= ... ::"));
    }

    @Test
    public void eachDialectHasItsOwnWords() {
        String text = "class restrict _Bool bool and __gm__ aicore half int8_t";
        // C: class, bool and and are plain names, while restrict and _Bool are keywords, _Bool
        // giving the bool token type.
        assertEquals("[IDENT 'class', restrict 'restrict', bool '_Bool', IDENT 'bool', IDENT 'and', IDENT '__gm__', "
                + "IDENT 'aicore', IDENT 'half', IDENT 'int8_t']", tokens(new CParserDefinition(), text).toString());
        // C++: class and bool are keywords and the alternative spelling and becomes &&, while
        // restrict and _Bool are names.
        assertEquals("[class 'class', IDENT 'restrict', IDENT '_Bool', bool 'bool', && 'and', IDENT '__gm__', "
                + "IDENT 'aicore', IDENT 'half', IDENT 'int8_t']", tokens(new CPPParserDefinition(), text).toString());
        // CCE keeps the C++ words and adds __gm__, aicore, half and int8_t as keywords.
        assertEquals("[class 'class', IDENT 'restrict', IDENT '_Bool', bool 'bool', && 'and', __gm__ '__gm__', "
                + "aicore 'aicore', half 'half', int8_t 'int8_t']", tokens(new CCEParserDefinition(), text).toString());
    }

    @Test
    public void theDialectIsTheOneSetWhenTheLexerIsBuilt() {
        // The adapter takes its dialect from CurrentLanguage when it is built. Built under C, it
        // lexes new as IDENT even though the language is switched to CCE before start.
        CurrentLanguage.setLanguage("C");
        Lexer lexer = new CPPLexerAdapter();
        CurrentLanguage.setLanguage("CCE");
        lexer.start("new");
        assertEquals("CPPTokenType.IDENT", lexer.getTokenType().toString());
    }
}
