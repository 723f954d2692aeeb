/*
 * Supplies the structure-view tree for zidl files: the file node lists every interface name found
 * below it, and each interface-name node lists the method names found under its parent node. Each
 * node wraps one navigatable PSI element, hands navigation to it and uses its name as the
 * alphabetical sort key. Presentation comes from the element when it has one; otherwise a fallback
 * builds the text and icon from the element's kind.
 */
package com.huawei.histudio.zidl.structureviews;

import com.huawei.histudio.zidl.ZidlIcons;
import com.huawei.histudio.zidl.psi.ZidlFile;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDefinition;
import com.huawei.histudio.zidl.psi.ZidlInterfaceName;
import com.huawei.histudio.zidl.psi.ZidlMethodName;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.SortableTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements zidl structure view.
 *
 */
public class ZidlStructureViewElement implements StructureViewTreeElement, SortableTreeElement {
    /**
     * The wrapped PSI element; getChildren picks which children to build by checking its runtime
     * type.
     */
    private NavigatablePsiElement element;

    ZidlStructureViewElement(NavigatablePsiElement element) {
        this.element = element;
    }

    @Override
    public Object getValue() {
        return element;
    }

    @NotNull
    @Override
    public String getAlphaSortKey() {
        // The sort key must be non-null, so an element without a name gets an empty key.
        String name = element.getName();

        return name != null ? name : "";
    }

    @NotNull
    @Override
    public ItemPresentation getPresentation() {
        ItemPresentation presentation = element.getPresentation();

        // The anonymous fallback is used only when the element returns no presentation of its own.
        return presentation != null ? presentation : new ItemPresentation() {
            @Nullable
            @Override
            public String getPresentableText() {
                String type;
                if (element instanceof PsiFile) {
                    type = "file";
                } else if (element instanceof ZidlInterfaceName) {
                    type = "interface";
                } else if (element instanceof ZidlMethodName) {
                    type = "method";
                } else {
                    // Elements that are not a file, an interface name or a method name get no
                    // text.
                    return null;
                }
                // For example, an interface name whose text is Foo shows as "Foo(): interface";
                // the "()" suffix is added for every kind, files included.
                return element.getText() + "(): " + type;
            }

            @Nullable
            @Override
            public String getLocationString() {
                return null;
            }

            @Nullable
            @Override
            public Icon getIcon(boolean open) {
                // Uses the same type checks, in the same order, as getPresentableText, so the text
                // and icon always describe the same kind.
                if (element instanceof PsiFile) {
                    return ZidlIcons.FILE;
                } else if (element instanceof ZidlInterfaceName) {
                    return ZidlIcons.INTERFACE;
                } else if (element instanceof ZidlMethodName) {
                    return ZidlIcons.METHOD;
                }
                return null;
            }
        };
    }

    @NotNull
    @Override
    public TreeElement[] getChildren() {
        if (element instanceof ZidlFile) {
            // findChildrenOfType searches all descendants of the file, not only its direct
            // children, so interface definitions nested deeper are also listed.
            Collection<ZidlInterfaceDefinition> interfaceDefinitions =
                PsiTreeUtil.findChildrenOfType(element, ZidlInterfaceDefinition.class);
            List<TreeElement> treeInterfaces = new ArrayList<>(interfaceDefinitions.size());

            for (ZidlInterfaceDefinition interfaceDefinition : interfaceDefinitions) {
                ZidlInterfaceName interfaceName = interfaceDefinition.getInterfaceName();

                // A definition whose name is null or not navigatable is skipped, because the
                // instanceof check fails for it.
                if (interfaceName instanceof NavigatablePsiElement) {
                    treeInterfaces.add(new ZidlStructureViewElement((NavigatablePsiElement)interfaceName));
                }
            }

            return treeInterfaces.toArray(new TreeElement[0]);
        } else if (element instanceof ZidlInterfaceName) {
            // Methods are searched from the interface name's parent node rather than from the name
            // itself, again across all descendants.
            Collection<ZidlMethodName> methods = PsiTreeUtil.findChildrenOfType(element.getParent(), ZidlMethodName.class);
            List<TreeElement> treeMethods = new ArrayList<>(methods.size());

            for (ZidlMethodName zidlMethodName : methods) {
                if (zidlMethodName instanceof NavigatablePsiElement) {
                    treeMethods.add(new ZidlStructureViewElement((NavigatablePsiElement)zidlMethodName));
                }
            }

            return treeMethods.toArray(new TreeElement[0]);
        }

        // Method names and any other elements have no children and show as leaves.
        return EMPTY_ARRAY;
    }

    @Override
    public void navigate(boolean requestFocus) {
        // Navigation is handed to the wrapped PSI element.
        element.navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        return element.canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return element.canNavigateToSource();
    }
}
