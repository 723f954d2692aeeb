/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.AutoPopupController (not in Debian's 183 jars):
 * one per project; schedules basic completion to run on the event thread (the application's invokeLater, a
 * write-safe context) after the typed character is in.
 */
package com.intellij.codeInsight;

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutoPopupController {
    private static final Key<AutoPopupController> INSTANCE = Key.create("AutoPopupController");

    private final Project myProject;

    private AutoPopupController(@NotNull Project project) {
        myProject = project;
    }

    @NotNull
    public static AutoPopupController getInstance(@NotNull Project project) {
        synchronized (INSTANCE) {
            AutoPopupController controller = project.getUserData(INSTANCE);
            if (controller == null) {
                controller = new AutoPopupController(project);
                project.putUserData(INSTANCE, controller);
            }
            return controller;
        }
    }

    public void scheduleAutoPopup(@NotNull Editor editor) {
        autoPopupMemberLookup(editor, null);
    }

    /** Like scheduleAutoPopup, but completion runs only if the condition holds for the editor's file then. */
    public void autoPopupMemberLookup(@NotNull Editor editor, @Nullable Condition<? super PsiFile> condition) {
        ApplicationManager.getApplication().invokeLater(() -> {
            if (myProject.isDisposed() || editor.isDisposed()) {
                return;
            }
            PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myProject);
            documentManager.commitDocument(editor.getDocument());
            PsiFile file = documentManager.getPsiFile(editor.getDocument());
            if (file != null && (condition == null || condition.value(file))) {
                new CodeCompletionHandlerBase(CompletionType.BASIC).invokeCompletion(myProject, editor, 0);
            }
        });
    }
}
