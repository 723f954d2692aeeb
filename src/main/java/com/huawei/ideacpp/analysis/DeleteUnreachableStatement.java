/*
 * Quick fix attached to each "Unreachable code" warning. It deletes the PSI element it was built
 * with, then completes pending PSI-side operations on the editor's document. It runs inside a
 * write action, since startInWriteAction returns true.
 */
package com.huawei.ideacpp.analysis;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class DeleteUnreachableStatement implements IntentionAction {
    private final PsiElement statement;

    /**
     * The element is the exact statement flagged by CheckFlow, not a range of statements.
     */
    public DeleteUnreachableStatement(PsiElement statement) {
        this.statement = statement;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getText() {
        return "Delete unreachable statement";
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
        return "Unreachable code";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        // Deletion changes the PSI tree directly, without editing the document text.
        statement.delete();
        // After a PSI change the document stays blocked until postponed operations finish; this
        // step completes them so the editor can change the document again.
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    }

    @Override
    public boolean startInWriteAction() {
        return true;
    }
}
