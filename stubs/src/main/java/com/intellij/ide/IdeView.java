// Stand-in for the IntelliJ Platform's IdeView (com.intellij.ide.IdeView), which Debian's 183 jars lack: the view
// (project tree) an action was started from: its selected folders, and the selection of a new element.
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IdeView {
    void selectElement(PsiElement element);

    @NotNull
    PsiDirectory[] getDirectories();

    @Nullable
    PsiDirectory getOrChooseDirectory();
}
