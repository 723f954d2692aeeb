/*
 * Builds structure view models for parsed JavaScript through the structure view factory. It checks
 * which PSI nodes appear as tree elements at each level, and how the inherited methods of a class
 * are grouped and filtered. Each element is named by its PSI type plus the first identifier found
 * by walking down its tree.
 */
package com.huawei.ace.language;

import static org.junit.Assert.assertEquals;

import com.huawei.ace.language.structure.JavaScriptStructureViewFactory;
import com.huawei.ace.language.psi.JavaScriptTypes;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.util.treeView.smartTree.Group;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class JavaScriptStructureViewTest {
    private static JavaScriptTestHost host;

    @BeforeClass
    public static void boot() throws Exception {
        host = new JavaScriptTestHost();
    }

    @AfterClass
    public static void dispose() {
        host.dispose();
    }

    private static StructureViewModel model(String text) {
        // The factory's builder is cast to the tree-based kind to obtain a model; null is passed
        // as the editor, since the host opens none.
        return ((TreeBasedStructureViewBuilder) new JavaScriptStructureViewFactory()
            .getStructureViewBuilder(host.parse(text))).createStructureViewModel(null);
    }

    /** "TYPE name" of each element: its PSI type and its first identifier. */
    private static List<String> texts(TreeElement[] elements) {
        List<String> texts = new ArrayList<>();
        for (TreeElement element : elements) {
            PsiElement value = (PsiElement) ((StructureViewTreeElement) element).getValue();
            PsiElement name = value;
            // Descends one level at a time, preferring an IDENTIFIER child and otherwise the first
            // child, until it reaches a leaf; an object literal has no identifier on that path, so
            // its leaf is "{".
            while (name.getFirstChild() != null) {
                name = name.getNode().findChildByType(JavaScriptTypes.IDENTIFIER) != null
                    ? name.getNode().findChildByType(JavaScriptTypes.IDENTIFIER).getPsi() : name.getFirstChild();
            }
            texts.add(value.getNode().getElementType() + " " + name.getText());
        }
        return texts;
    }

    @Test
    public void showsDeclarationsButNotTheInsideOfFunctions() {
        TreeElement[] top = model("var n = 1, s = 'x';\nfunction f(a, b) { var inner = 2; }\n"
            + "class A { m() {} }\nexport default { data: { t: true }, onInit() {}, f: function () { var no; } }\n")
            .getRoot().getChildren();
        // Each variable of a declaration list is its own element, and the default-exported object
        // literal appears itself.
        assertEquals(Arrays.asList("VARIABLE_DECLARATION n", "VARIABLE_DECLARATION s", "FUNCTION_DECLARATION f",
            "CLASS_DECLARATION A", "OBJECT_LITERAL {"), texts(top));
        // top[3] is class A, and its method is its only child.
        assertEquals(Arrays.asList("METHOD_DEFINITION m"), texts(top[3].getChildren()));
        assertEquals(Arrays.asList("PROPERTY_DEFINITION data", "PROPERTY_DEFINITION onInit", "PROPERTY_DEFINITION f"),
            texts(top[4].getChildren()));
        assertEquals(Arrays.asList("PROPERTY_DEFINITION t"), texts(top[4].getChildren()[0].getChildren()));
        // Function f at top[2] has no children, so the var inside its body is left out.
        assertEquals(0, top[2].getChildren().length);
    }

    @Test
    public void groupsTheMethodsInheritedFromAClassOfTheFile() {
        StructureViewModel model = model("class Base { a() {} b() {} }\nclass Derived extends Base { b() {} c() {} }");
        TreeElement[] derived = model.getRoot().getChildren()[1].getChildren();
        // Derived lists its own b and c, then the a it inherits from Base; Base's b does not
        // appear again, as Derived defines b.
        assertEquals(Arrays.asList("METHOD_DEFINITION b", "METHOD_DEFINITION c", "METHOD_DEFINITION a"), texts(derived));
        // The first grouper, given a null parent, puts only the inherited a into a single group
        // named after Base.
        Collection<Group> groups = model.getGroupers()[0].group(null, Arrays.asList(derived));
        assertEquals(1, groups.size());
        Group group = groups.iterator().next();
        assertEquals("Base", group.getPresentation().getPresentableText());
        assertEquals(Arrays.asList("METHOD_DEFINITION a"), texts(group.getChildren().toArray(TreeElement.EMPTY_ARRAY)));
        // The second filter hides that inherited method.
        assertEquals(false, model.getFilters()[1].isVisible(derived[2]));
    }
}
