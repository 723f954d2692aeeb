/*
 * Drives editor actions through one shared host: typing, brace matching, commenting and settings
 * pages. Each input is written to a per-test temporary file, and the host's text output, in which
 * <caret> marks the caret, is compared whole. The host is built once with a temporary project
 * directory passed in a system property that is cleared right after construction.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.huawei.ace.language.psi.HmlTypes;

import host.BracesCommand;
import host.CommentCommand;
import host.SettingsCommand;
import host.TypedCommand;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The editing jobs as plugin.xml joins them (typed handlers, brace matchers, commenters), through the host. */
public class HmlCssEditingTest {
    private static HmlCssTestHost host;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void boot() throws Exception {
        // Set before construction and cleared after, so the property does not stay set for other
        // tests in the JVM.
        System.setProperty("host.project", Files.createTempDirectory("hml-editing").toString());
        host = new HmlCssTestHost();
        System.clearProperty("host.project");
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /**
     * Writes the text as UTF-8 into a new file in this test's temporary folder and returns its
     * path for the host commands.
     */
    private String write(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file.getPath();
    }

    @Test
    public void typingGtAfterAStartTagClosesTheTag() throws Exception {
        String path = write("a.hml", "<div>\n  <text class=\"a\"\n</div>\n");
        // Offset 23 is just after the start tag's closing quote; typing '>' there also inserts the
        // matching end tag after the caret.
        assertEquals("<div>\n  <text class=\"a\"><caret></text>\n</div>\n\n", host.run(new TypedCommand(), path, "23", ">"));
    }

    @Test
    public void typingABraceInAValueOpensAnExpression() throws Exception {
        String path = write("b.hml", "<div class=\"\"></div>");
        // Offset 12 falls between the empty quotes of the class value, and typing '{' there gives
        // '{{' and '}}' around the caret.
        assertEquals("<div class=\"{{<caret>}}\"></div>\n", host.run(new TypedCommand(), path, "12", "{"));
    }

    @Test
    public void settingsShowColourAndCodeStylePagesAndTypingExpandsTemplatesAndPairsQuotes() throws Exception {
        // With no arguments the command lists the registered settings pages, which must include
        // the CSS colour page and the HML code style page.
        String pages = host.run(new SettingsCommand());
        assertTrue(pages, pages.contains("colorSettingsPage colors.CSS \"CSS\"") && pages.contains("codeStyleSettingsProvider codeStyle.HML"));
        // The CSS colour page's demo text has 'container' at offsets 56 to 65, tagged as a class
        // selector.
        assertTrue(host.run(new SettingsCommand(), "colors.CSS").contains("\n56-65 'container' ACE_CSS_CLASS_SECTOR\n"));
        assertTrue(host.run(new SettingsCommand(), "codeStyle.HML").contains("COMMENTER_SETTINGS: options [LINE_COMMENT_AT_FIRST_COLUMN"));
        // Offset 7 is the blank line inside the block; 'w' followed by a tab, written as backslash
        // t, expands to a width declaration with the caret before 'px'.
        assertEquals(".a {\n  width: <caret>px;\n}\n", host.run(new TypedCommand(), write("t.css", ".a {\n  \n}"), "7", "w\\t"));
        // Offset 10 is right after 'class'; typing the quoted value leaves a single pair of quotes
        // with the caret after the closing one.
        assertEquals("<div class=\"a\"<caret>></div>\n", host.run(new TypedCommand(), write("q.hml", "<div class></div>"), "10", "=\"a\""));
    }

    @Test
    public void typingAQuoteInACssValueClosesItWithAQuote() throws Exception {
        // At offset 10, right before ';', and at offset 12 on a line with no ';', a typed quote
        // gets its closing quote with the caret between them.
        assertEquals(".a { src: \"<caret>\"; }\n", host.run(new TypedCommand(), write("e.css", ".a { src: ; }"), "10", "\""));
        assertEquals(".a {\n  src: \"<caret>\"\n}\n", host.run(new TypedCommand(), write("f.css", ".a {\n  src: \n}"), "12", "\""));
    }

    @Test
    public void bracesPairTagsExpressionsAndBlocks() throws Exception {
        // '<' at 0 pairs with the closing tag's '>' at 19, the two 'div' names pair, '{{' at 5
        // pairs with '}}' at 12, and so do the call's parentheses; in the CSS only the block
        // braces pair, not the parentheses of c(1).
        assertEquals("'<'@0 -> '>'@19\n'div'@1 -> 'div'@16\n'{{'@5 -> '}}'@12\n'('@9 -> ')'@10\n",
            host.run(new BracesCommand(), write("c.hml", "<div>{{ f() }}</div>")));
        assertEquals("'{'@3 -> '}'@13\n",
            host.run(new BracesCommand(), write("c.css", ".a { b: c(1) }")));
        HmlPairedBraceMatcher paired = new HmlPairedBraceMatcher();
        // '<' can be closed by either '>' or '/>', and the expression braces match when asked from
        // the closing side too.
        assertEquals(Arrays.asList(HmlTypes.GT, HmlTypes.SLASH_GT), paired.getOppositeBraceTokenTypes(HmlTypes.LT));
        assertEquals(HmlTypes.OPENING_EXPR, paired.getOppositeBraceTokenType(HmlTypes.CLOSING_EXPR));
    }

    @Test
    public void commentingALineTogglesABlockComment() throws Exception {
        String hml = write("d.hml", "<div>\n  <text>a</text>\n</div>");
        assertEquals("<div>\n  <!-- <text>a</text> -->\n</div>comment token COMMENT '<!-- <text>a</text> -->'\n",
            host.run(new CommentCommand(), hml, "2"));
        String css = write("d.css", ".a {\n  /* b: c; */\n}");
        assertEquals(".a {\n  b: c;\n}", host.run(new CommentCommand(), css, "2"));
    }
}
