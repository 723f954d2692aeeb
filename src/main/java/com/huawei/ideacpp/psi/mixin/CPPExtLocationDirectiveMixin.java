package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPExtLocationDirective;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class CPPExtLocationDirectiveMixin extends ASTWrapperPsiElement
    implements CPPExtLocationDirective {
    public CPPExtLocationDirectiveMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public String getFile() {
        PsiElement fileNode = findChildByType(CPPElementTypes.extLocationStrToken);
        if (fileNode == null) {
            return "";
        }
        String text = fileNode.getText();
        // Drops the first and last characters, so token text "a.h" with its surrounding quotes
        // yields a.h.
        return text.substring(1, text.length() - 1);
    }

    @Override
    public int getLine() {
        PsiElement lineNode = findChildByType(CPPElementTypes.extLocationDigitToken);
        if (lineNode == null) {
            return 0;
        }
        // Digits beyond int range make parseInt throw NumberFormatException.
        return Integer.parseInt(lineNode.getText());
    }
}
