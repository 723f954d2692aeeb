/*
 * Builds a formatting model for cramped JavaScript with default code style settings and checks the
 * text that the host's block formatter produces from the model's root block.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.language.formatting.JavaScriptFormattingModelBuilder;
import com.intellij.formatting.FormattingModel;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import host.BlockFormatter;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JavaScriptFormattingModelBuilderTest {
    private static JavaScriptTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new JavaScriptTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    @Test
    public void indentsBlocksAndSpacesOperators() {
        PsiFile file = host.parse("import {a,b as c} from 'm';\nfunction f(x){\nif(x>1){\nreturn x+1;\n}else{\nreturn   0;}\n}\n"
            + "class A extends B{\nm(a,b){return a;}\n}\nvar o={a:1};\n");
        // Fresh settings, so the expected text reflects the defaults: four-space indents, a blank
        // line between top-level declarations, and spaces around operators and after commas.
        CodeStyleSettings settings = new CodeStyleSettings();
        FormattingModel model = new JavaScriptFormattingModelBuilder().createModel(file, settings);
        // The object literal's single property goes on its own line, and "return   0" loses its
        // extra blanks.
        assertEquals("import {a, b as c} from 'm';\n\nfunction f(x) {\n    if (x > 1) {\n        return x + 1;\n    } else {\n        return 0;\n    }\n}\n\n"
                + "class A extends B {\n    m(a, b) {\n        return a;\n    }\n}\n\nvar o = {\n    a: 1\n};\n",
            BlockFormatter.format(model.getRootBlock(), file.getText(),
                settings.getCommonSettings(JavaScriptLanguage.INSTANCE)));
    }
}
