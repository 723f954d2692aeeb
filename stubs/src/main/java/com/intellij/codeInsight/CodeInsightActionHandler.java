/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.CodeInsightActionHandler (not in Debian's 183 jars):
 * what a code insight action does in an editor's file.
 */
package com.intellij.codeInsight;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public interface CodeInsightActionHandler {
    void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file);

    /** Whether invoke is to run inside a write action. */
    default boolean startInWriteAction() {
        return true;
    }
}
