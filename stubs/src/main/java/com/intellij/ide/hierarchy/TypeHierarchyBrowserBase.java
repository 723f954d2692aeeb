/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.TypeHierarchyBrowserBase (not in Debian's 183
 * jars): the browser of a type hierarchy with three views (the class in its chain of supertypes with its subtypes,
 * the supertypes, the subtypes). changeView builds the chosen view's tree structure from the subclass and shows it
 * in a Swing tree, children sorted by getComparator.
 */
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TypeHierarchyBrowserBase implements HierarchyBrowser {
    public static final String TYPE_HIERARCHY_TYPE = "Class {0}";
    public static final String SUBTYPES_HIERARCHY_TYPE = "Subtypes of {0}";
    public static final String SUPERTYPES_HIERARCHY_TYPE = "Supertypes of {0}";

    protected final Project myProject;
    private final PsiElement myElement;
    private final Map<String, JTree> myTrees = new HashMap<>();
    private final JPanel myComponent = new JPanel(new BorderLayout());

    protected TypeHierarchyBrowserBase(@NotNull Project project, @NotNull PsiElement element) {
        myProject = project;
        myElement = element;
        createTrees(myTrees);
    }

    protected abstract boolean isInterface(@NotNull PsiElement psiElement);

    protected abstract boolean canBeDeleted(PsiElement psiElement);

    protected abstract String getQualifiedName(PsiElement psiElement);

    @Nullable
    protected abstract PsiElement getElementFromDescriptor(@NotNull HierarchyNodeDescriptor descriptor);

    protected abstract void createTrees(@NotNull Map<String, JTree> trees);

    @Nullable
    protected abstract JPanel createLegendPanel();

    protected abstract boolean isApplicableElement(@NotNull PsiElement element);

    @Nullable
    protected abstract HierarchyTreeStructure createHierarchyTreeStructure(@NotNull String type,
                                                                           @NotNull PsiElement psiElement);

    @Nullable
    protected abstract Comparator<NodeDescriptor> getComparator();

    /** One tree per view; groupId names the host's pop-up menu of the trees, which this stand-in has not. */
    protected final void createTreeAndSetupCommonActions(@NotNull Map<String, JTree> trees, String groupId) {
        for (String type : new String[] {TYPE_HIERARCHY_TYPE, SUPERTYPES_HIERARCHY_TYPE, SUBTYPES_HIERARCHY_TYPE}) {
            trees.put(type, new JTree(new DefaultTreeModel(new DefaultMutableTreeNode())));
        }
    }

    /** True if the element the browser shows is an interface-like type (its subtypes view is the useful one). */
    public final boolean isInterface() {
        return isInterface(myElement);
    }

    public final void changeView(@NotNull String typeName) {
        JTree tree = myTrees.get(typeName);
        HierarchyTreeStructure structure = createHierarchyTreeStructure(typeName, myElement);
        if (tree == null || structure == null) {
            return;
        }
        tree.setModel(new DefaultTreeModel(buildNode(structure, structure.getRootElement())));
        myComponent.removeAll();
        myComponent.add(new JScrollPane(tree), BorderLayout.CENTER);
        JPanel legend = createLegendPanel();
        if (legend != null) {
            myComponent.add(legend, BorderLayout.SOUTH);
        }
    }

    private DefaultMutableTreeNode buildNode(HierarchyTreeStructure structure, Object element) {
        NodeDescriptor descriptor = (NodeDescriptor) element;
        descriptor.update();
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(descriptor);
        List<Object> children = new ArrayList<>(Arrays.asList(structure.getChildElements(element)));
        for (int i = 0; i < children.size(); i++) {
            ((NodeDescriptor) children.get(i)).setIndex(i);
        }
        Comparator<NodeDescriptor> comparator = getComparator();
        if (comparator != null) {
            children.sort((first, second) -> comparator.compare((NodeDescriptor) first, (NodeDescriptor) second));
        }
        for (Object child : children) {
            node.add(buildNode(structure, child));
        }
        return node;
    }

    @Override
    public JComponent getComponent() {
        return myComponent;
    }
}
