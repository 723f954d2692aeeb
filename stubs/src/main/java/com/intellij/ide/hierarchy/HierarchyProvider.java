/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.HierarchyProvider (not in Debian's 183 jars): finds
 * the element a hierarchy is shown for and makes the browser that shows it.
 */
package com.intellij.ide.hierarchy;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HierarchyProvider {
    @Nullable
    PsiElement getTarget(@NotNull DataContext dataContext);

    @NotNull
    HierarchyBrowser createHierarchyBrowser(@NotNull PsiElement target);

    void browserActivated(@NotNull HierarchyBrowser hierarchyBrowser);
}
