package com.huawei.histudio.zidl.intentions;

import com.huawei.histudio.zidl.psi.impl.ZidlInterfaceNameImpl;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class InterfaceProfixReplacer implements IntentionAction {
    private PsiElement toFix;

    public InterfaceProfixReplacer(PsiElement toFix) {
        this.toFix = toFix;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getText() {
        return "Add prefix I with " + toFix.getText();
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        return "Identity Name Format";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        // Elements of any other type are left unchanged, so invoke does nothing for them.
        if (toFix instanceof ZidlInterfaceNameImpl) {
            ZidlInterfaceNameImpl catElement = (ZidlInterfaceNameImpl) toFix;
            // The new text comes from the whole name element and is written into its identifier
            // leaf node, so Service becomes IService.
            String replacedName = "I" + catElement.getText();
            if (PsiElementFactory.SERVICE.getInstance(project) == null)
                return;
            ((LeafElement) catElement.getIdent().getNode()).replaceWithText(replacedName);
        }
    }

    @Override
    public boolean startInWriteAction() {
        return true;
    }
}
