/*
 * Replaces the IDE's quick-documentation action with one that, for editors showing files in the
 * CSS, HML or JavaScript languages defined here, asks the editor's language-server event manager
 * for documentation at the caret. Any other editor, or one with no event manager attached, falls
 * back to the inherited platform behaviour.
 */
package com.huawei.ace.actions;

import com.huawei.ace.language.CssLanguage;
import com.huawei.ace.language.HmlLanguage;
import com.huawei.ace.language.JavaScriptLanguage;
import com.intellij.codeInsight.documentation.actions.ShowQuickDocInfoAction;
import com.intellij.lang.Language;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;

public class AceQuickDocAction extends ShowQuickDocInfoAction implements DumbAware {
    /**
     * Sets the menu text and tooltip the registered action shows; the underscore marks D as the
     * menu mnemonic.
     */
    public AceQuickDocAction() {
        Presentation templatePresentation = getTemplatePresentation();
        templatePresentation.setText("Quick _Documentation");
        templatePresentation.setDescription("Show a popup window with documentation for the symbol at caret");
    }

    /**
     * Returns false for a missing editor or for a document with no backing file, so only
     * file-backed documents reach the language check; languages are compared by identity against
     * the singleton instances.
     */
    private boolean isSupport(Editor editor) {
        if (editor == null) {
            return false;
        }
        VirtualFile file = FileDocumentManager.getInstance().getFile(editor.getDocument());
        if (file == null) {
            return false;
        }
        PsiFile psiFile = PsiManager.getInstance(editor.getProject()).findFile(file);
        Language language = psiFile.getLanguage();
        return language == CssLanguage.INSTANCE || language == HmlLanguage.INSTANCE
            || language == JavaScriptLanguage.INSTANCE;
    }

    /**
     * The language-server path is taken only when the language check passes and a manager exists
     * for this editor, so files of other languages keep the built-in documentation popup.
     */
    @Override
    public void actionPerformed(AnActionEvent anActionEvent) {
        Editor editor = anActionEvent.getData(CommonDataKeys.EDITOR);
        if (isSupport(editor)) {
            EditorEventManager editorEventManager = EditorEventManagerBase.forEditor(editor);
            if (editorEventManager != null) {
                editorEventManager.quickDoc(editor);
            } else {
                super.actionPerformed(anActionEvent);
            }
        } else {
            super.actionPerformed(anActionEvent);
        }
    }
}
