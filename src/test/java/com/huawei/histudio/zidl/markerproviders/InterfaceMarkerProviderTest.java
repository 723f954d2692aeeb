/*
 * Checks that the interface marker provider marks only an interface definition, and marks it at
 * the interface's name. One shared ZidlTestHost parses the text. The provider is asked first about
 * the definition element and then about every interface name element.
 */
package com.huawei.histudio.zidl.markerproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDefinition;
import com.huawei.histudio.zidl.psi.ZidlInterfaceName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class InterfaceMarkerProviderTest {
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
    public void marksTheNameOfTheInterfaceDefinitionOnly() {
        PsiFile file = host.parse("interface a.IOther;\ninterface a.IRemote {\n    void a([in] IOther o);\n}\n");
        InterfaceMarkerProvider provider = new InterfaceMarkerProvider();
        // The forward declaration "interface a.IOther;" is not a definition, so the first
        // definition found is the one for IRemote.
        LineMarkerInfo<?> info = provider.getLineMarkerInfo(PsiTreeUtil.findChildOfType(file, ZidlInterfaceDefinition.class));
        assertEquals("IRemote", info.getElement().getText());
        // "interface a.IOther;\n" is 20 characters and "interface a." is 12 more, so the marker
        // range should start at offset 32.
        assertEquals(file.getText().indexOf("IRemote"), info.getRange().getStartOffset());
        assertEquals("Interface definition", info.getLineMarkerTooltip());
        // Asking about any name element returns null, including the name inside the definition
        // itself, so each definition yields exactly one marker.
        for (ZidlInterfaceName name : PsiTreeUtil.findChildrenOfType(file, ZidlInterfaceName.class)) {
            assertNull(provider.getLineMarkerInfo(name));
        }
    }
}
