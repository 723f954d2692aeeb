/*
 * Editor-only refactoring action that always runs a new CPPExtractDefineHandler, whatever
 * refactoring support provider the platform passes in.
 */
package com.huawei.ideacpp.refactoring.actions;

import com.huawei.ideacpp.refactoring.extract.CPPExtractDefineHandler;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.refactoring.actions.BasePlatformRefactoringAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtractDefineAction extends BasePlatformRefactoringAction {
    @Override
    protected boolean isAvailableInEditorOnly() {
        // Restricts the action to an open editor, so it is not offered for project-view
        // selections.
        return true;
    }

    @Nullable
    @Override
    protected RefactoringActionHandler getRefactoringHandler(@NotNull RefactoringSupportProvider provider) {
        return new CPPExtractDefineHandler();
    }
}
