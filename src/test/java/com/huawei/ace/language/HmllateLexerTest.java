/*
 * Runs the HML lexer adapter over short snippets and compares the token stream, written as "TYPE
 * 'text'" strings without blanks, to an expected list. The cases cover tags, quoted attributes and
 * events, the doctype and comments, and the double-brace expressions the lexer switches into. They
 * also cover how such an expression ends: at the matching "}}" after nested object braces, or at
 * the attribute's closing quote when the braces are never closed.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.lexer.HmlLexerAdapter;
import com.intellij.lexer.Lexer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HmllateLexerTest {
    /** "TYPE 'text'" of each token, blanks left out. */
    private static List<String> tokens(String text) {
        Lexer lexer = new HmlLexerAdapter();
        List<String> tokens = new ArrayList<>();
        for (lexer.start(text); lexer.getTokenType() != null; lexer.advance()) {
            // Strips the type's prefix so the expected lists stay short; blanks are dropped by
            // comparing this name, since only the type's string is at hand.
            String type = lexer.getTokenType().toString().replace("HmlTokenType.", "");
            if (!type.equals("WHITE_SPACE")) {
                tokens.add(type + " '" + lexer.getTokenText() + "'");
            }
        }
        return tokens;
    }

    @Test
    public void lexesTagsAttributesEventsAndText() {
        // Text between tags is split into one TOKEN per word, and a hyphenated tag name stays a
        // single IDENTIFIER.
        assertEquals("[LT '<', IDENTIFIER 'list-item', IDENTIFIER 'class', EQ '=', DQUOTE '\"', DSTRING_FRAGMENT 'a b', "
                + "DQUOTE '\"', EVENT_REGISTER '@click', EQ '=', SQUOTE ''', SSTRING_FRAGMENT 'go', SQUOTE ''', GT '>', "
                + "TOKEN 'Hi', TOKEN 'there', LT_SLASH '</', IDENTIFIER 'list-item', GT '>', LT '<', IDENTIFIER 'image', "
                + "SLASH_GT '/>']",
            tokens("<list-item class=\"a b\" @click='go'>Hi there</list-item><image/>").toString());
    }

    @Test
    public void lexesHeaderAndComment() {
        // The inner "--" does not end the comment; only "-->" does, so the whole span is one
        // COMMENT token.
        assertEquals("[DOCTYPE '<!DOCTYPE', IDENTIFIER 'html', GT '>', COMMENT '<!-- a -- b -->', TOKEN 'x']",
            tokens("<!DOCTYPE html><!-- a -- b --> x").toString());
    }

    @Test
    public void anExpressionInAValueEndsAtTheClosingBracesAndTheValueGoesOn() {
        // The value is cut into string fragments around the expression, and ">=" inside the braces
        // is an operator, not the end of the tag.
        assertEquals("[LT '<', IDENTIFIER 'a', IDENTIFIER 'x', EQ '=', DQUOTE '\"', DSTRING_FRAGMENT 'w-', OPENING_EXPR '{{', JS_IDENTIFIER 'a', GREATER_EQ '>=', "
                + "DEC_LITERAL '1.5', QMARK '?', JS_SSTRING ''x'', COLON ':', NULL 'null', CLOSING_EXPR '}}', "
                + "DSTRING_FRAGMENT ' z', DQUOTE '\"', GT '>']",
            tokens("<a x=\"w-{{a >= 1.5 ? 'x' : null}} z\">").toString());
    }

    @Test
    public void theBracesOfAnObjectLiteralDoNotCloseTheExpression() {
        // Each '{' opened inside the expression is matched before "}}" can close it: of the four
        // closing braces, the first two are CLOSING_BRACE and only the last two form CLOSING_EXPR.
        assertEquals("[OPENING_EXPR '{{', OPENING_BRACE '{', JS_IDENTIFIER 'a', COLON ':', OPENING_BRACE '{', "
                + "JS_IDENTIFIER 'b', COLON ':', HEX_INTEGER '0x1f', CLOSING_BRACE '}', CLOSING_BRACE '}', CLOSING_EXPR '}}']",
            tokens("{{{a:{b:0x1f}}}}").toString());
    }

    @Test
    public void aSlashAfterAnOperandDividesAndElsewhereStartsARegexp() {
        // After an operand such as a or b a slash divides; right after "{{" it opens a regular
        // expression, and the '/' inside the class [/] does not end it.
        assertEquals("[OPENING_EXPR '{{', JS_IDENTIFIER 'a', SLASH '/', JS_IDENTIFIER 'b', SLASH '/', JS_IDENTIFIER 'c', "
                + "CLOSING_EXPR '}}', OPENING_EXPR '{{', REGEXP_LITERAL '/x[/]y/g', DOT '.', JS_IDENTIFIER 'test', "
                + "OPEN_PARENTHESIS '(', JS_IDENTIFIER 's', CLOSE_PARENTHESIS ')', CLOSING_EXPR '}}']",
            tokens("{{a / b / c}}{{/x[/]y/g.test(s)}}").toString());
    }

    @Test
    public void aQuoteEndsAnExpressionLeftOpenInAValue() {
        // The double quote closes the value even though "}}" never came, so no CLOSING_EXPR
        // appears.
        assertEquals("[LT '<', IDENTIFIER 'a', IDENTIFIER 'if', EQ '=', DQUOTE '\"', OPENING_EXPR '{{', JS_IDENTIFIER 'a', DQUOTE '\"', GT '>']",
            tokens("<a if=\"{{a\">").toString());
    }

    @Test
    public void unmatchedCharactersAreBad() {
        // '!' inside a tag matches no rule; in text, a '<' followed by a blank does not open a tag
        // and is an ordinary TOKEN.
        assertEquals("[LT '<', IDENTIFIER 'a', BAD_CHARACTER '!', GT '>', TOKEN '<', TOKEN '1']", tokens("<a !>< 1").toString());
    }
}
