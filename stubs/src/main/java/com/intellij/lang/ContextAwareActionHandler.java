/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.ContextAwareActionHandler (not in Debian's 183 jars): a
 * handler that says whether its action belongs in the quick list at the caret.
 */
package com.intellij.lang;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface ContextAwareActionHandler {
    boolean isAvailableForQuickList(@NotNull Editor editor, @NotNull PsiFile file, @NotNull DataContext dataContext);
}
