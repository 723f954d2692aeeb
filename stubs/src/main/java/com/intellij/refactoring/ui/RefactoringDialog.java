/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.ui.RefactoringDialog (not in Debian's 183 jars):
 * a dialog whose OK runs the refactoring (doAction), which closes the dialog with closeOKAction.
 */
package com.intellij.refactoring.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import org.jetbrains.annotations.NotNull;

public abstract class RefactoringDialog extends DialogWrapper {
    protected RefactoringDialog(@NotNull Project project, boolean canBeParent) {
        super(project, canBeParent);
    }

    protected abstract void doAction();

    @Override
    protected void doOKAction() {
        doAction();
    }

    protected void closeOKAction() {
        close(OK_EXIT_CODE);
    }
}
