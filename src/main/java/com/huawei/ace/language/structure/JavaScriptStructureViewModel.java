/*
 * Supplies the IntelliJ structure view for a JavaScript PSI tree: getRoot wraps the stored root in
 * a JavaScriptStructureViewElement, and the platform then applies this model's grouper, sorters
 * and filters to arrange the child nodes. Only function, variable, class and property-definition
 * nodes are suitable, minus variables nested inside a function declaration, and shouldEnterElement
 * is true only for class declarations. The filter, sorter and grouper objects are static and
 * shared by every model instance; the root PSI element is the only per-instance state.
 */
package com.huawei.ace.language.structure;

import com.huawei.ace.language.psi.JavaScriptClassDeclaration;
import com.huawei.ace.language.psi.JavaScriptExportDefaultAssignment;
import com.huawei.ace.language.psi.JavaScriptFunctionDeclaration;
import com.huawei.ace.language.psi.JavaScriptObjectLiteral;
import com.huawei.ace.language.psi.JavaScriptPropertyDefinition;
import com.huawei.ace.language.psi.JavaScriptVariableDeclaration;
import com.intellij.icons.AllIcons;
import com.intellij.ide.IdeBundle;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TextEditorBasedStructureViewModel;
import com.intellij.ide.util.FileStructureFilter;
import com.intellij.ide.util.treeView.smartTree.ActionPresentation;
import com.intellij.ide.util.treeView.smartTree.ActionPresentationData;
import com.intellij.ide.util.treeView.smartTree.Filter;
import com.intellij.ide.util.treeView.smartTree.Grouper;
import com.intellij.ide.util.treeView.smartTree.Sorter;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.openapi.actionSystem.Shortcut;
import com.intellij.openapi.keymap.KeymapManager;
import com.intellij.openapi.util.IconLoader;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Comparator;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JavaScriptStructureViewModel extends TextEditorBasedStructureViewModel {
    /**
     * Because isReverted returns true, the platform applies this filter while its toggle is off,
     * so inherited nodes are hidden by default and appear once "show inherited" is checked.
     */
    private static final Filter SHOW_INHERITED_FILTER = new FileStructureFilter() {
        @NonNls
        static final String ID = "SHOW_INHERITED";

        @Override
        public boolean isVisible(final TreeElement treeNode) {
            if (treeNode instanceof JavaScriptStructureViewElement) {
                return !((JavaScriptStructureViewElement)treeNode).isInherited();
            }
            // Nodes of any other type, such as group nodes, always pass this filter.
            return true;
        }

        @Override
        public boolean isReverted() {
            return true;
        }

        @Override
        @Nonnull
        public ActionPresentation getPresentation() {
            return new ActionPresentationData(IdeBundle.message("action.structureview.show.inherited"), null,
                IconLoader.getIcon("/hierarchy/supertypes.png"));
        }

        @Nonnull
        @Override
        public String getName() {
            return ID;
        }

        @NotNull
        @Override
        public String getCheckBoxText() {
            return IdeBundle.message("file.structure.toggle.show.inherited");
        }

        @Override
        public Shortcut[] getShortcut() {
            // When no keymap manager is available, the empty array means no shortcut is offered;
            // otherwise the File Structure popup's shortcuts are reused.
            final KeymapManager keymapManager = KeymapManager.getInstance();
            if (keymapManager != null) {
                return keymapManager.getActiveKeymap().getShortcuts("FileStructurePopup");
            }
            return new Shortcut[0];
        }
    };
    /**
     * Orders nodes by weight, lower first: super groups 1, an object literal whose parent is an
     * export default assignment 2, classes 3, functions 4, everything else 5. For example, a
     * function against a class gives 4 - 3 = 1, so the class sorts first; weights this small
     * cannot overflow the subtraction.
     */
    private static Sorter kindSorter = new Sorter() {
        private static final String ID = "KIND";
        private Comparator<Object> myComparator = new Comparator<Object>() {
            @Override
            public int compare(Object o1, Object o2) {
                return getWeight(o1) - getWeight(o2);
            }

            private int getWeight(Object o) {
                if (o instanceof JavaScriptSuperGroup) {
                    return 1;
                }
                // Precondition: every compared object is either a JavaScriptSuperGroup or a
                // StructureViewTreeElement, otherwise this cast throws ClassCastException.
                StructureViewTreeElement treeElement = (StructureViewTreeElement) o;
                Object value = treeElement.getValue();
                if (value instanceof JavaScriptObjectLiteral) {
                    // An object literal anywhere else falls through to weight 5.
                    if (((JavaScriptObjectLiteral) value).getParent() instanceof JavaScriptExportDefaultAssignment) {
                        return 2;
                    }
                }
                if (value instanceof JavaScriptClassDeclaration) {
                    return 3;
                }

                if (value instanceof JavaScriptFunctionDeclaration) {
                    return 4;
                }
                return 5;
            }
        };

        @Override
        public Comparator<Object> getComparator() {
            return myComparator;
        }

        @Override
        public boolean isVisible() {
            // Returning false keeps this sorter off the toolbar, so the platform applies the
            // ordering without a user toggle.
            return false;
        }

        @Override
        @Nonnull
        public ActionPresentation getPresentation() {
            return new ActionPresentationData(IdeBundle.message("action.sort.by.type"),
                IdeBundle.message("action.sort.by.type"), AllIcons.ObjectBrowser.Sorted);
        }

        @Override
        @Nonnull
        public String getName() {
            return ID;
        }
    };
    /**
     * Also reverted: while "show fields" is off, only class, function and object-literal nodes
     * (plus nodes that are not JavaScriptStructureViewElement) stay visible, so variables and
     * property definitions are hidden. It tests getRealElement rather than getValue.
     */
    private static Filter showFieldsFilter = new Filter() {
        @NonNls
        static final String ID = "SHOW_FIELDS";

        @Override
        public boolean isVisible(TreeElement treeNode) {
            if (!(treeNode instanceof JavaScriptStructureViewElement)) {
                return true;
            }
            final PsiElement element = ((JavaScriptStructureViewElement)treeNode).getRealElement();
            if (element instanceof JavaScriptClassDeclaration) {
                return true;
            }
            return element instanceof JavaScriptFunctionDeclaration || element instanceof JavaScriptObjectLiteral;
        }

        @Override
        public boolean isReverted() {
            return true;
        }

        @Override
        @Nonnull
        public ActionPresentation getPresentation() {
            return new ActionPresentationData(IdeBundle.message("action.structureview.show.fields"), null,
                AllIcons.Nodes.Field);
        }

        @Override
        @Nonnull
        public String getName() {
            return ID;
        }
    };
    private static Grouper myInheritedGrouper = new JavaScriptSuperGrouper();
    /**
     * The root need not be the file itself; getPsiFile and the base constructor both derive the
     * file from it.
     */
    private PsiElement myRoot;

    JavaScriptStructureViewModel(final PsiElement root) {
        super(root.getContainingFile());
        myRoot = root;
    }

    @Nonnull
    @Override
    public StructureViewTreeElement getRoot() {
        // A new root element is built on every call rather than cached.
        return new JavaScriptStructureViewElement(myRoot);
    }

    @Nonnull
    @Override
    public Grouper[] getGroupers() {
        return new Grouper[] { myInheritedGrouper };
    }

    @Nonnull
    @Override
    public Sorter[] getSorters() {
        // The kind ordering is listed before the platform's alphabetical sorter.
        return new Sorter[]{kindSorter, Sorter.ALPHA_SORTER};
    }

    @Nonnull
    @Override
    public Filter[] getFilters() {
        return new Filter[] {showFieldsFilter, SHOW_INHERITED_FILTER};
    }

    // Variables declared inside a function body are not shown.
    @Override
    protected boolean isSuitable(final PsiElement element) {
        // getParentOfType starts from the parent and searches every ancestor, so an enclosing
        // function declaration at any depth excludes the variable, while a function declaration
        // itself is unaffected.
        return super.isSuitable(element) &&
            !(element instanceof JavaScriptVariableDeclaration &&
                PsiTreeUtil.getParentOfType(element, JavaScriptFunctionDeclaration.class) != null);
    }

    @Override
    protected PsiFile getPsiFile() {
        return myRoot.getContainingFile();
    }

    @Nonnull
    @Override
    protected Class<?>[] getSuitableClasses() {
        // The base isSuitable accepts only instances of these four classes; isSuitable above
        // narrows that further.
        return new Class< ?>[]{
            JavaScriptFunctionDeclaration.class,
            JavaScriptVariableDeclaration.class,
            JavaScriptClassDeclaration.class,
            JavaScriptPropertyDefinition.class
        };
    }

    @Override
    public boolean shouldEnterElement(Object element) {
        return shouldEnterElementStatic(element);
    }

    private static boolean shouldEnterElementStatic(Object element) {
        return element instanceof JavaScriptClassDeclaration;
    }
}
