/*
 * Checks the lexer adapter's tokens: keywords, identifiers, comments, numbers, single-character
 * symbols, bad characters and lexing over a sub-range. Most tests compare the output of lex, which
 * renders each non-whitespace token as "type text", with a list built by list.
 */
package com.huawei.histudio.zidl.parser;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ZidlLexerAdapterTest {
    /**
     * Runs the lexer over the whole text until getTokenType returns null at the end. It skips
     * whitespace tokens and records the others in order.
     */
    private static List<String> lex(String text) {
        Lexer lexer = new ZidlLexerAdapter();
        List<String> tokens = new ArrayList<>();
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            IElementType type = lexer.getTokenType();
            if (type != TokenType.WHITE_SPACE) {
                tokens.add(type + " " + lexer.getTokenText());
            }
        }
        return tokens;
    }

    @Test
    public void lexesADeclarationIntoItsTokens() {
        // The closing ">>" of the nested generic type comes out as two separate ">" tokens.
        // Keywords are reported under their own spelling, while names such as Send and m are
        // ident.
        assertEquals(list("IdlTokenType.[ [", "IdlTokenType.oneway oneway", "IdlTokenType.] ]",
                "IdlTokenType.void void", "IdlTokenType.ident Send", "IdlTokenType.( (", "IdlTokenType.[ [",
                "IdlTokenType.in in", "IdlTokenType.] ]", "IdlTokenType.Map Map", "IdlTokenType.< <",
                "IdlTokenType.String String", "IdlTokenType., ,", "IdlTokenType.List List", "IdlTokenType.< <",
                "IdlTokenType.long long", "IdlTokenType.> >", "IdlTokenType.> >", "IdlTokenType.ident m",
                "IdlTokenType.) )", "IdlTokenType.; ;"),
                lex("[oneway] void Send([in] Map<String, List<long>> m);"));
    }

    @Test
    public void keywordsNeedTheirExactSpellingAndWholeWord() {
        // Keywords match case by case and only as whole words. So "string" and "list" are
        // identifiers, while "String" and "List" were keywords above. Words that merely start with
        // a keyword, such as "interfaces", "inout2" and "_in", are also identifiers.
        assertEquals(list("IdlTokenType.ident string", "IdlTokenType.ident interfaces", "IdlTokenType.ident inout2",
                "IdlTokenType.ident _in", "IdlTokenType.inout inout", "IdlTokenType.ident list"),
                lex("string interfaces inout2 _in inout list"));
    }

    @Test
    public void commentsNumbersAndSingleCharacters() {
        assertEquals(list("IdlTokenType.linecomment // a * b", "IdlTokenType.block_comment /* x ** / y **/",
                "IdlTokenType.number 42", "IdlTokenType./ /", "IdlTokenType.& &", "IdlTokenType.: :",
                "IdlTokenType.. ."),
                lex("// a * b\n/* x ** / y **/ 42 / & : ."));
    }

    @Test
    public void unclosedBlockCommentRunsToTheEnd() {
        // A block comment that is never closed takes everything to the end of the text, including
        // the trailing "*".
        assertEquals(list("IdlTokenType.ident a", "IdlTokenType.block_comment /* b\n c *"), lex("a /* b\n c *"));
    }

    @Test
    public void unknownCharactersAreBadCharacters() {
        // The characters "#" and a double quote each become a BAD_CHARACTER token, and lexing
        // continues normally after them.
        assertEquals(list("IdlTokenType.ident a", "BAD_CHARACTER #", "IdlTokenType.ident b", "BAD_CHARACTER \""),
                lex("a#b\""));
    }

    @Test
    public void tokenOffsetsFollowTheStartOfTheRange() {
        Lexer lexer = new ZidlLexerAdapter();
        // Only the range 3 to 6, the word "int", is lexed. Token offsets stay absolute in the
        // whole buffer rather than starting again at 0.
        lexer.start("xx int yy", 3, 6);
        assertEquals(ZidlTypes.INT, lexer.getTokenType());
        assertEquals(3, lexer.getTokenStart());
        assertEquals(6, lexer.getTokenEnd());
        lexer.advance();
        // Once the end of the range is reached, the token type is null, even though "yy" follows
        // in the buffer.
        assertEquals(null, lexer.getTokenType());
    }

    /**
     * Builds an ArrayList from the items. assertEquals compares lists element by element, so this
     * matches the list that lex returns.
     */
    private static List<String> list(String... items) {
        List<String> list = new ArrayList<>();
        for (String item : items) {
            list.add(item);
        }
        return list;
    }
}
