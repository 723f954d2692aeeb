/*
 * Checks the structure view built for a parsed file: one node for the interface, with one leaf for
 * each method. The view model's root children are the interfaces, and their children are the
 * methods. Both are compared by their presentable text through texts.
 */
package com.huawei.histudio.zidl.structureviews;

import static org.junit.Assert.assertEquals;

import com.huawei.histudio.zidl.ZidlTestHost;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.TreeElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class ZidlStructureViewFactoryTest {
    private static ZidlTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new ZidlTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    /**
     * Collects each element's presentable text, in order, so a level of the tree can be compared
     * as a list of strings.
     */
    private static List<String> texts(TreeElement[] elements) {
        List<String> texts = new ArrayList<>();
        for (TreeElement element : elements) {
            texts.add(element.getPresentation().getPresentableText());
        }
        return texts;
    }

    @Test
    public void showsTheInterfaceAndItsMethods() {
        TreeBasedStructureViewBuilder builder = (TreeBasedStructureViewBuilder) new ZidlStructureViewFactory()
                .getStructureViewBuilder(host.parse("sequenceable a.B;\ninterface a.IRemote {\n"
                        + "    // c\n    void Start([in] B b);\n    int Stop();\n}\n"));
        // The model is created with a null editor, since only the parsed file is needed to build
        // the tree.
        StructureViewModel model = builder.createStructureViewModel(null);
        TreeElement[] interfaces = model.getRoot().getChildren();
        // Presentable text has the form "name(): kind". The sequenceable declaration gets no node.
        assertEquals(Arrays.asList("IRemote(): interface"), texts(interfaces));
        // The comment "// c" in the body gets no node, so only the two methods are listed, in text
        // order.
        assertEquals(Arrays.asList("Start(): method", "Stop(): method"), texts(interfaces[0].getChildren()));
        // A method node has no children, so parameters are not shown.
        assertEquals(0, interfaces[0].getChildren()[0].getChildren().length);
    }
}
