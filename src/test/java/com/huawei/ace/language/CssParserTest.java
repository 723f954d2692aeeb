/*
 * Parses style sheets with one host shared by the class, built before the first test and disposed
 * after the last, and checks the parser's error list and counts of PSI nodes.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.language.psi.CssClassSelector;
import com.huawei.ace.language.psi.CssKeyFrames;
import com.huawei.ace.language.psi.CssMedia;
import com.huawei.ace.language.psi.CssProperty;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CssParserTest {
    private static HmlCssTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new HmlCssTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    @Test
    public void parsesAStyleSheetWithoutErrors() {
        PsiFile file = host.parseCss("@import url(common.css);\n/* page */\n.a:hover #b, h1 {\n  width: 10px;\n"
            + "  color: rgb(1, 2, 3);\n  background: url(\"x.png\");\n}\n"
            + "@media screen and (min-width: 400px) { .c { font-size: 2em; } }\n"
            + "@keyframes k { from { opacity: 0; } 50% { opacity: 0.5; } to { opacity: 1; } }\n"
            + "@font-face { font-family: f; }\n");
        assertEquals(Collections.emptyList(), HmlCssTestHost.errors(file));
        // The two class selectors are '.a' and '.c'; '#b' and 'h1' do not count.
        assertEquals(2, PsiTreeUtil.findChildrenOfType(file, CssClassSelector.class).size());
        assertEquals(1, PsiTreeUtil.findChildrenOfType(file, CssMedia.class).size());
        assertEquals(1, PsiTreeUtil.findChildrenOfType(file, CssKeyFrames.class).size());
        // Eight declarations: width, color and background in the rule, font-size in the media
        // block, three opacity in the keyframes and font-family in the font face.
        assertEquals(8, PsiTreeUtil.findChildrenOfType(file, CssProperty.class).size());
    }

    @Test
    public void aPropertyWithoutValueIsAnError() {
        PsiFile file = host.parseCss(".a { width: ; height: 1px; }");
        // Exactly one error is reported for the empty value, and that property still forms a
        // CssProperty node, so two are found.
        assertEquals(Collections.singletonList("11: CssTokenType.URL, CssTokenType.IDENTIFIER or <property value list> expected, got ';'"),
            HmlCssTestHost.errors(file));
        assertEquals(2, PsiTreeUtil.findChildrenOfType(file, CssProperty.class).size());
    }
}
