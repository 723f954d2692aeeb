/*
 * Entry point of the type hierarchy feature. getTarget finds the class to show,
 * createHierarchyBrowser opens a browser for it, and browserActivated picks the first view. The
 * target is the selected element, or else the element at the caret, widened to its enclosing class
 * specifier.
 */
package com.huawei.ideacpp.hierarchy;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.ide.hierarchy.HierarchyBrowser;
import com.intellij.ide.hierarchy.HierarchyProvider;
import com.intellij.ide.hierarchy.TypeHierarchyBrowserBase;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * C++类型层次结构的提供者，确定目标类并创建层次浏览器
 */
public class CPPTypeHierarchyProvider implements HierarchyProvider {


    @Nullable
    @Override
    public PsiElement getTarget(@NotNull DataContext dataContext) {
        PsiElement element;
        element = CommonDataKeys.PSI_ELEMENT.getData(dataContext);
        if (element == null) {
            Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
            PsiFile psiFile = CommonDataKeys.PSI_FILE.getData(dataContext);
            if (editor != null && psiFile != null) {
                // Falls back to the caret position only when the context carries no element and
                // both editor and file are present.
                element = psiFile.findElementAt(editor.getCaretModel().getOffset());
            }
        }
        if (!(element instanceof CPPStructSpecifier)) {
            // An element outside any class, or a null element, gives null.
            element = PsiTreeUtil.getParentOfType(element, CPPStructSpecifier.class);
        }
        return element;
    }

    @NotNull
    @Override
    public HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target) {
        // The cast relies on getTarget having returned a class specifier.
        return new CPPTypeHierarchyBrowser((CPPStructSpecifier) target);
    }

    @Override
    public void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser) {
        CPPTypeHierarchyBrowser cppBrowser = (CPPTypeHierarchyBrowser) hierarchyBrowser;
        // Classes reported as interfaces, those with multiple-inheritance superclasses, open on
        // the subtypes view; all others open on the combined view.
        cppBrowser.changeView(cppBrowser.isInterface()
                ? TypeHierarchyBrowserBase.SUBTYPES_HIERARCHY_TYPE
                : TypeHierarchyBrowserBase.TYPE_HIERARCHY_TYPE);
    }
}
