/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.util.CommonRefactoringUtil (not in Debian's 183
 * jars): the refactoring helpers the plug-in calls. An error hint is shown as an error message (Messages).
 */
package com.intellij.refactoring.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CommonRefactoringUtil {
    private CommonRefactoringUtil() {
    }

    /** True if the file may be changed. */
    public static boolean checkReadOnlyStatus(@NotNull PsiFile file) {
        return file.isWritable();
    }

    public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message,
                                     @NotNull String title, @Nullable String helpId) {
        Messages.showErrorDialog(project, message, title);
    }
}
