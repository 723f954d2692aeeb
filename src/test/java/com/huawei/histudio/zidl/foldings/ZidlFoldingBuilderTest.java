/*
 * Checks that the folding builder produces exactly one region, for the interface body, with the
 * interface name as its placeholder. The sequenceable declaration gets no region. One shared
 * ZidlTestHost is created before the tests to parse the text and is disposed after them.
 */
package com.huawei.histudio.zidl.foldings;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.impl.DocumentImpl;
import com.intellij.psi.PsiFile;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZidlFoldingBuilderTest {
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
    public void foldsTheInterfaceDefinitionUnderItsName() {
        String text = "sequenceable a.B;\ninterface a.IRemote {\n    void Start();\n}\n";
        PsiFile file = host.parse(text);
        FoldingDescriptor[] regions = new ZidlFoldingBuilder().buildFoldRegions(file, new DocumentImpl(text), false);
        assertEquals(1, regions.length);
        assertEquals("IRemote", regions[0].getPlaceholderText());
        int start = text.indexOf("interface");
        // "sequenceable a.B;\n" is 18 characters, so "interface" starts at 18 and the region is
        // expected to start at 19.
        assertEquals(start + 1, regions[0].getRange().getStartOffset());
        // The region ends at the offset of the closing brace, so the brace itself is not inside
        // the range.
        assertEquals(text.lastIndexOf('}'), regions[0].getRange().getEndOffset());
    }
}
