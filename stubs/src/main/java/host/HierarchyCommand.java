/*
 * Stand-in for the IntelliJ Platform host program: the command "hierarchy FILE OFFSET [type|supertypes|subtypes]".
 * It opens the file from the local file system and, as the Type Hierarchy action does with the caret at OFFSET, asks
 * the language's typeHierarchyProvider for the target and its browser, activates the browser (its default view) or
 * changes to the view named, and prints the browser's tree, one node a line, indented by depth.
 */
package host;

import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.PrintStream;

public final class HierarchyCommand implements HostCommand {
    private static final LanguageExtension<HierarchyProvider> PROVIDERS = new LanguageExtension<>("com.intellij.typeHierarchyProvider");

    @Override
    public int run(HostLauncher host, String[] args, PrintStream out) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: host hierarchy FILE OFFSET [type|supertypes|subtypes]");
            return 2;
        }
        PsiFile file = GotoDeclarationCommand.open(host, new File(args[0]));
        if (file == null) {
            System.err.println("no PSI for " + args[0]);
            return 1;
        }
        PsiElement leaf = file.findElementAt(Integer.parseInt(args[1]));
        DataContext context = dataId -> CommonDataKeys.PSI_ELEMENT.is(dataId) ? leaf
            : CommonDataKeys.PSI_FILE.is(dataId) ? file : CommonDataKeys.PROJECT.is(dataId) ? host.getProject() : null;
        for (HierarchyProvider provider : PROVIDERS.allForLanguage(file.getLanguage())) {
            PsiElement target = provider.getTarget(context);
            if (target == null) {
                continue;
            }
            HierarchyBrowser browser = provider.createHierarchyBrowser(target);
            provider.browserActivated(browser);
            if (args.length > 2 && browser instanceof TypeHierarchyBrowserBase) {
                ((TypeHierarchyBrowserBase) browser).changeView("supertypes".equals(args[2]) ? TypeHierarchyBrowserBase.SUPERTYPES_HIERARCHY_TYPE
                    : "subtypes".equals(args[2]) ? TypeHierarchyBrowserBase.SUBTYPES_HIERARCHY_TYPE : TypeHierarchyBrowserBase.TYPE_HIERARCHY_TYPE);
            }
            JTree tree = findTree(browser.getComponent());
            if (tree != null) {
                print((TreeNode) tree.getModel().getRoot(), "", out);
                return 0;
            }
        }
        out.println("no hierarchy at " + args[1]);
        return 1;
    }

    private static JTree findTree(Component component) {
        if (component instanceof JTree) {
            return (JTree) component;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                JTree tree = findTree(child);
                if (tree != null) {
                    return tree;
                }
            }
        }
        return null;
    }

    private static void print(TreeNode node, String indent, PrintStream out) {
        out.println(indent + node);
        for (int i = 0; i < node.getChildCount(); i++) {
            print(node.getChildAt(i), indent + "  ", out);
        }
    }
}
