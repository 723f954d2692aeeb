/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.documentation.actions.ShowQuickDocInfoAction (not in
 * Debian's 183 jars): shows quick documentation for the symbol at the caret. The host has no documentation
 * providers, so it shows, as an information hint, the first line of the named element the caret is on.
 */
package com.intellij.codeInsight.documentation.actions;

import com.intellij.codeInsight.TargetElementUtil;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class ShowQuickDocInfoAction extends AnAction {
    public ShowQuickDocInfoAction() {
        super("Quick Documentation");
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        Project project = e.getProject();
        Editor editor = e.getData(CommonDataKeys.EDITOR);
        if (project == null || editor == null) {
            return;
        }
        PsiFile file = PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
        if (file == null) {
            return;
        }
        int offset = editor.getCaretModel().getOffset();
        PsiElement target = TargetElementUtil.getInstance().getNamedElement(file.findElementAt(offset), offset);
        if (target != null) {
            String text = target.getText().trim();
            int lineEnd = text.indexOf('\n');
            HintManager.getInstance().showInformationHint(editor, lineEnd < 0 ? text : text.substring(0, lineEnd));
        }
    }
}
