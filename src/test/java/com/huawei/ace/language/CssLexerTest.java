/*
 * Runs the CSS lexer adapter over short style texts and compares the token stream, as type and
 * text pairs without white space, with the expected list. The cases show the lexer's context
 * rules: a hash is an id selector before a block and a hex colour inside it, pseudo-class names
 * are keywords only after a selector colon, and values, media queries and at-rules get their own
 * token types.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.lexer.CssLexerAdapter;
import com.intellij.lexer.Lexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CssLexerTest {
    /** "TYPE 'text'" of each token, blanks left out. */
    private static List<String> tokens(String text) {
        Lexer lexer = new CssLexerAdapter();
        List<String> tokens = new ArrayList<>();
        // Starts at offset 0 and advances until the token type is null, which marks the end of the
        // input.
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            // Drops the "CssTokenType." prefix so expected lists read IDENTIFIER rather than
            // CssTokenType.IDENTIFIER.
            String type = lexer.getTokenType().toString().replace("CssTokenType.", "");
            if (!type.equals("WHITE_SPACE")) {
                tokens.add(type + " '" + lexer.getTokenText() + "'");
            }
        }
        return tokens;
    }

    @Test
    public void aHashIsAnIdSelectorBeforeTheBlockAndAColourInIt() {
        // The same text '#add' is POUND then IDENTIFIER before the brace, but one COLOR_HEX token
        // after 'color:'.
        assertEquals("[POUND '#', IDENTIFIER 'add', OPENING_BRACE '{', IDENTIFIER 'color', COLON ':', COLOR_HEX '#add', "
                + "SEMICOLON ';', CLOSING_BRACE '}']", tokens("#add { color: #add; }").toString());
    }

    @Test
    public void pseudoClassNamesAreKeywordsOnlyAfterAColonOfASelector() {
        // 'active' is an IDENTIFIER after the dot and the keyword ACTIVE after a colon; '::' gives
        // two COLON tokens; 'hover' inside the block stays an IDENTIFIER.
        assertEquals("[DOT '.', IDENTIFIER 'active', COLON ':', ACTIVE 'active', COLON ':', COLON ':', BEFORE 'before', "
                + "OPENING_BRACE '{', IDENTIFIER 'content', COLON ':', IDENTIFIER 'hover', CLOSING_BRACE '}']",
            tokens(".active:active::before { content: hover }").toString());
    }

    @Test
    public void valuesHaveNumbersUnitsFunctionsAndUrls() {
        // A number keeps its sign and decimals but not its unit, so '-1.5px' is NUMBER '-1.5' then
        // IDENTIFIER 'px'; the unquoted content of url(...) is one STRING.
        assertEquals("[DOT '.', IDENTIFIER 'a', OPENING_BRACE '{', IDENTIFIER 'margin', COLON ':', NUMBER '-1.5', "
                + "IDENTIFIER 'px', NUMBER '50', PERCENT '%', SEMICOLON ';', IDENTIFIER 'background', COLON ':', "
                + "IDENTIFIER 'linear-gradient', OPEN_PARENTHESIS '(', TO 'to', IDENTIFIER 'right', COMMA ',', "
                + "COLOR_HEX '#ff000080', CLOSE_PARENTHESIS ')', URL 'url', OPEN_PARENTHESIS '(', STRING 'a/b.png', "
                + "CLOSE_PARENTHESIS ')', SEMICOLON ';', IDENTIFIER 'unicode-range', COLON ':', UNICODE_RANGE 'U+0025-00FF', "
                + "CLOSING_BRACE '}']",
            tokens(".a { margin: -1.5px 50%; background: linear-gradient(to right, #ff000080) url(a/b.png); "
                + "unicode-range: U+0025-00FF }").toString());
    }

    @Test
    public void mediaQueriesHaveTheirKeywordsAndTheirBlockHoldsRules() {
        // In the media condition '<=' splits into LT and EQ, and once the media block closes, '#b'
        // is again POUND and IDENTIFIER.
        assertEquals("[MEDIA_SYM '@media', ONLY 'only', IDENTIFIER 'screen', AND 'and', OPEN_PARENTHESIS '(', "
                + "NUMBER '400', IDENTIFIER 'px', LT '<', EQ '=', IDENTIFIER 'width', CLOSE_PARENTHESIS ')', "
                + "OPENING_BRACE '{', POUND '#', IDENTIFIER 'a', OPENING_BRACE '{', IDENTIFIER 'color', COLON ':', "
                + "COLOR_HEX '#abc', CLOSING_BRACE '}', CLOSING_BRACE '}', POUND '#', IDENTIFIER 'b']",
            tokens("@media only screen and (400px <= width) { #a { color: #abc } } #b").toString());
    }

    @Test
    public void keyframesSelectorsAndAtRules() {
        // A lone '@' is AT, the comment stays one COMMENT token, and a trailing '!' is a
        // BAD_CHARACTER.
        assertEquals("[IMPORT '@import', STRING '\"a.css\"', IDENTIFIER 'screen', SEMICOLON ';', KEYFRAMES_SYM '@keyframes', "
                + "IDENTIFIER 'k', OPENING_BRACE '{', FROM 'from', OPENING_BRACE '{', CLOSING_BRACE '}', NUMBER '50', "
                + "PERCENT '%', OPENING_BRACE '{', CLOSING_BRACE '}', CLOSING_BRACE '}', FONT_FACE_SYM '@font-face', AT '@', "
                + "COMMENT '/* c */', BAD_CHARACTER '!']",
            tokens("@import \"a.css\" screen; @keyframes k { from {} 50% {} } @font-face @ /* c */ !").toString());
    }
}
