/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.actions.CodeInsightAction (not in Debian's 183
 * jars): an editor action carried out by a CodeInsightActionHandler. It is enabled where there is an editor whose
 * file the action is valid for; performing it runs the handler, in a write command if the handler asks for one.
 */
package com.intellij.codeInsight.actions;

import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeInsightAction extends AnAction {
    @NotNull
    protected abstract CodeInsightActionHandler getHandler();

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        if (project == null || editor == null) {
            return;
        }
        PsiDocumentManager.getInstance(project).commitAllDocuments();
        PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        if (file == null) {
            return;
        }
        CodeInsightActionHandler handler = getHandler();
        // A handler that does not start in a write action runs here outside any command, and
        // neither kind first checks that the file may be written; the platform runs both kinds
        // inside a command and checks writability before invoking the handler.
        if (handler.startInWriteAction()) {
            CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication()
                .runWriteAction(() -> handler.invoke(project, editor, file)), getTemplatePresentation().getText(), null);
        } else {
            handler.invoke(project, editor, file);
        }
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        Presentation presentation = e.getPresentation();
        Project project = e.getProject();
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        PsiFile file = project == null || editor == null ? null
            : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        if (file == null) {
            presentation.setEnabled(false);
            return;
        }
        update(presentation, project, editor, file, e.getDataContext(), e.getPlace());
    }

    protected void update(@NotNull Presentation presentation, @NotNull Project project, @NotNull Editor editor,
                          @NotNull PsiFile file, @NotNull DataContext dataContext, @Nullable String actionPlace) {
        presentation.setEnabled(isValidForFile(project, editor, file));
    }

    protected boolean isValidForFile(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        return true;
    }
}
