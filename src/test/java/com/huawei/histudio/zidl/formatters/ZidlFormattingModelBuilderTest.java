/*
 * Checks that the formatting model indents the members of an interface body. A formatting model is
 * built for a badly indented interface and handed to the host's BlockFormatter, together with the
 * file text and the language's common settings. In the input, the methods and the comment start
 * with 0, 8 and 2 spaces. The expected output gives each of them four spaces and leaves the
 * interface line and the closing brace unchanged.
 */
package com.huawei.histudio.zidl.formatters;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.ZidlLanguage;
import com.huawei.histudio.zidl.ZidlTestHost;
import com.intellij.formatting.FormattingModel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import host.BlockFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZidlFormattingModelBuilderTest {
    private static ZidlTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new ZidlTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    @Test
    public void indentsTheMethodDeclarationsOfTheInterface() {
        PsiFile file = host.parse("interface a.IRemote {\nvoid a();\n        // b\n  int b([in] int x);\n}\n");
        CodeStyleSettings settings = new CodeStyleSettings();
        FormattingModel model = new ZidlFormattingModelBuilder().createModel(file, settings);
        // The comment line "// b" gets the same indent as the methods around it, so comments are
        // formatted as members of the body.
        assertEquals("interface a.IRemote {\n    void a();\n    // b\n    int b([in] int x);\n}\n",
                BlockFormatter.format(model.getRootBlock(), file.getText(), settings.getCommonSettings(ZidlLanguage.INSTANCE)));
    }
}
