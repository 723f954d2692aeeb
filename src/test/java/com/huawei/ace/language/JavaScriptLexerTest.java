/*
 * Lexes JavaScript through the syntax highlighter's own lexer and writes each non-whitespace token
 * as "TYPE text". When asked, the highlight keys that the highlighter maps the token type to
 * follow. The cases cover regular expressions versus division, nested template substitutions,
 * number forms, contextual keywords and an unclosed string.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.lexer.JavaScriptLexerAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.TokenType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JavaScriptLexerTest {
    /** "TYPE text" of each token but whitespace; with keys, the highlight keys of the token follow. */
    private static List<String> lex(String text, boolean keys) {
        JavaScriptSyntaxHighlighter highlighter = new JavaScriptSyntaxHighlighter();
        // Taking the lexer from the highlighter tests the same token stream the editor colours.
        Lexer lexer = highlighter.getHighlightingLexer();
        List<String> tokens = new ArrayList<>();
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            if (lexer.getTokenType() == TokenType.WHITE_SPACE) {
                continue;
            }
            StringBuilder token = new StringBuilder(lexer.getTokenType().toString().replace("JavaScriptTokenType.", ""))
                .append(' ').append(lexer.getTokenText());
            // Without keys an empty array is iterated, so only type and text are kept; in the
            // expected list an IDENTIFIER gets no key at all.
            for (TextAttributesKey key : keys ? highlighter.getTokenHighlights(lexer.getTokenType())
                : new TextAttributesKey[0]) {
                token.append(' ').append(key.getExternalName());
            }
            tokens.add(token.toString());
        }
        return tokens;
    }

    @Test
    public void highlightsKeywordsNumbersStringsRegexpsAndComments() {
        // After '=' a slash starts a regular expression, and both the '/' in [/] and the escaped
        // \/ stay inside it.
        assertEquals(Arrays.asList("VAR var ACE_JS_KEYWORDS", "IDENTIFIER r", "ASSIGN = ACE_JS_OPERATION",
                "REGEXP_LITERAL /a[/]b\\//g ACE_JS_REGULAR_EXPRESSION", "COMMA , ACE_JS_COMMA",
                "IDENTIFIER n", "ASSIGN = ACE_JS_OPERATION", "HEX_INTEGER 0x1F ACE_JS_HEX_DIGIT",
                "SEMI_COLON ; ACE_JS_SEMICOLON", "COMMENT // done ACE_JS_COMMENT", "DSTRING \"s\\\"\" ACE_JS_STRING"),
            lex("var r = /a[/]b\\//g, n = 0x1F; // done\n\"s\\\"\"", true));
    }

    @Test
    public void takesSlashAsDivisionAfterAnOperand() {
        // After ')' the text "/=" is a division-assign, but after '(' the whole "/=)/" is a
        // regular expression.
        assertEquals(Arrays.asList("IDENTIFIER a", "SLASH /", "IDENTIFIER b", "SLASH /", "DEC_LITERAL 2",
                "CLOSE_PARENTHESIS )", "SLASH_ASSIGN /=", "DEC_LITERAL 3", "CLOSE_PARENTHESIS )",
                "OPEN_PARENTHESIS (", "REGEXP_LITERAL /=)/"),
            lex("a / b / 2) /= 3) (/=)/", false));
    }

    @Test
    public void lexesNestedTemplateSubstitutions() {
        // The brace closing "${" is a CLOSING_BRACE like the object literal's, so the lexer must
        // count braces to know when the template text resumes; a lone '$' and the escaped
        // backquote are template characters.
        assertEquals(Arrays.asList("BACK_QUOTE `", "TEMPLATE_CHAR a", "DOLLAR_LBRACE ${", "OPENING_BRACE {",
                "IDENTIFIER b", "COLON :", "BACK_QUOTE `", "TEMPLATE_CHAR $", "TEMPLATE_CHAR c", "DOLLAR_LBRACE ${",
                "IDENTIFIER d",
                "CLOSING_BRACE }", "BACK_QUOTE `", "CLOSING_BRACE }", "CLOSING_BRACE }", "TEMPLATE_CHAR \\`e",
                "BACK_QUOTE `"),
            lex("`a${ {b: `$c${d}`} }\\`e`", false));
    }

    @Test
    public void lexesNumberFormsKeywordsAndAnUnclosedString() {
        // async and of get their own types while $of_1 stays an identifier; the string with no
        // closing quote before the line break becomes one BAD_CHARACTER token, without the
        // newline.
        assertEquals(Arrays.asList("ASYNC async", "OF of", "IDENTIFIER $of_1", "BIN_INTEGER 0b10", "OCT_INTEGER 0o7",
                "DEC_LITERAL 1.5e-3", "DEC_LITERAL .5", "DEC_LITERAL 10n", "BAD_CHARACTER 'open"),
            lex("async of $of_1 0b10 0o7 1.5e-3 .5 10n 'open\n", false));
    }
}
