/*
 * Parses HML template text through one shared test host and checks the resulting PSI. Valid
 * templates must give no error elements and keep all their text. Expressions inside double braces
 * must nest by operator precedence. A broken end tag or an incomplete expression must yield
 * exactly one error at a known offset while the rest still parses. The host is created once before
 * all tests and disposed after the last, so every test parses into the same project.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.huawei.ace.language.psi.HmlAddExpression;
import com.huawei.ace.language.psi.HmlBracedExpression;
import com.huawei.ace.language.psi.HmlConditionalExpression;
import com.huawei.ace.language.psi.HmlElement;
import com.huawei.ace.language.psi.HmlMultiplyExpression;
import com.huawei.ace.language.psi.HmlTag;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class HmlParserTest {
    private static HmlCssTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new HmlCssTestHost();
    }

    @AfterClass
    public static void dispose() {
        // Releases the launcher first, then the root extension area the host cleared when it was
        // built.
        host.dispose();
    }

    @Test
    public void parsesATemplateWithoutErrors() {
        PsiFile file = host.parseHml("<!DOCTYPE html>\n<!-- page -->\n<div class=\"a\" @click=\"go\">\n"
            + "  <text>Hi {{ user.name }}!</text>\n  <image src='{{ icons[0] }}'/>\n"
            + "  <list><list-item for=\"{{ items }}\" if=\"{{ $idx > 0 && show }}\"></list-item></list>\n</div>\n");
        // An empty list means no PsiErrorElement anywhere in the tree, even with the doctype,
        // comment, event attribute and both quoting styles present.
        assertEquals(Collections.emptyList(), HmlCssTestHost.errors(file));
        HmlElement root = PsiTreeUtil.getChildOfType(file, HmlElement.class);
        assertNotNull(root);
        // The counts 2 and 1 pin the shape the grammar gives the root element's contents, so a
        // change in how paired or self-closing tags are grouped shows up here.
        assertEquals(2, root.getElementList().size());
        assertEquals(1, root.getTagList().size());
        assertNotNull(root.getEndTag());
    }

    @Test
    public void aLeadingCommentAndBlanksStayInTheFile() {
        String text = "<!-- page -->\n  <div></div>\n";
        PsiFile file = host.parseHml(text);
        // Equal text shows that the leading comment and blanks are kept as leaves of the tree and
        // not dropped.
        assertEquals(text, file.getText());
        assertEquals(Collections.emptyList(), HmlCssTestHost.errors(file));
    }

    @Test
    public void operatorsBindByPrecedence() {
        PsiFile file = host.parseHml("<text>{{ a ? b + c * d : e }}</text>");
        assertEquals(Collections.emptyList(), HmlCssTestHost.errors(file));
        HmlBracedExpression braced = PsiTreeUtil.findChildOfType(file, HmlBracedExpression.class);
        HmlConditionalExpression conditional = PsiTreeUtil.getChildOfType(braced, HmlConditionalExpression.class);
        HmlAddExpression add = PsiTreeUtil.getChildOfType(conditional, HmlAddExpression.class);
        // The add node sits under the conditional and itself contains the multiply node, so *
        // binds tighter than +, and ?: binds loosest.
        assertEquals("b + c * d", add.getText());
        assertEquals("c * d", PsiTreeUtil.getChildOfType(add, HmlMultiplyExpression.class).getText());
    }

    @Test
    public void aBrokenEndTagIsAnErrorAndTheRestStillParses() {
        PsiFile file = host.parseHml("<div>\n  <text>hi</tex\n  <image/>\n</div>\n");
        // The error element lands at 21, right after "tex" and before the line break, although the
        // token it names is the '<' of <image at 24.
        assertEquals(Collections.singletonList("21: HmlTokenType.GT expected, got '<'"), HmlCssTestHost.errors(file));
        assertNotNull(PsiTreeUtil.findChildOfType(file, HmlTag.class));
    }

    @Test
    public void anUnclosedExpressionIsAnError() {
        PsiFile file = host.parseHml("<text>{{ a + }}</text>");
        // Offset 12 is just after the '+' at 11 and before the blank in front of "}}".
        assertEquals(Collections.singletonList("12: <expression> expected, got '}}'"), HmlCssTestHost.errors(file));
    }
}
