/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.editorActions.TypedHandlerDelegate (not in Debian's
 * 183 jars): a hook around typing one character. The editor asks checkAutoPopup and beforeCharTyped before the
 * character goes in and charTyped after; STOP ends the asking of further delegates.
 */
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public abstract class TypedHandlerDelegate {
    public enum Result {
        /** Handled here: the editor does nothing more with the character. */
        STOP,
        /** Let the other delegates and the editor go on. */
        CONTINUE
    }

    @NotNull
    public Result checkAutoPopup(char charTyped, @NotNull Project project, @NotNull Editor editor,
                                 @NotNull PsiFile file) {
        return Result.CONTINUE;
    }

    @NotNull
    public Result beforeCharTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file,
                                  @NotNull FileType fileType) {
        return Result.CONTINUE;
    }

    @NotNull
    public Result charTyped(char c, @NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        return Result.CONTINUE;
    }
}
