/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.actions.BasePlatformRefactoringAction (not in
 * Debian's 183 jars): an action that runs the refactoring handler a subclass picks, with the provider registered
 * for the file's language on the host's extension point "com.intellij.lang.refactoringSupport".
 */
package com.intellij.refactoring.actions;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePlatformRefactoringAction extends AnAction {
    private static final LanguageExtension<RefactoringSupportProvider> REFACTORING_SUPPORT =
        new LanguageExtension<>("com.intellij.lang.refactoringSupport");

    protected boolean isAvailableInEditorOnly() {
        return false;
    }

    @Nullable
    protected abstract RefactoringActionHandler getRefactoringHandler(@NotNull RefactoringSupportProvider provider);

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        DataContext dataContext = e.getDataContext();
        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        Editor editor = CommonDataKeys.EDITOR.getData(dataContext);
        PsiFile file = CommonDataKeys.PSI_FILE.getData(dataContext);
        // Unlike the platform, which hands the selected elements to the handler's element form of
        // invoke when there is no editor, this stub always calls the editor form, so the handler
        // may get a null editor.
        if (project == null || file == null || editor == null && isAvailableInEditorOnly()) {
            return;
        }
        RefactoringSupportProvider provider = REFACTORING_SUPPORT.forLanguage(file.getLanguage());
        RefactoringActionHandler handler = provider == null ? null : getRefactoringHandler(provider);
        if (handler != null) {
            handler.invoke(project, editor, file, dataContext);
        }
    }
}
