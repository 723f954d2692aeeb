/*
 * Limits the language-server go-to-declaration lookup to PSI elements of the C, C++ and CCE
 * languages. Both entry points check the element's language with the same helper and delegate to
 * the inherited lookup only on a match. Any other element, or a null one, yields null, so this
 * handler supplies no target.
 */
package com.huawei.histudio.cpp.lsp;

import com.huawei.ideacpp.language.CCELanguage;
import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.lang.Language;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;
import org.wso2.lsp4intellij.contributors.navigation.GotoDeclaration;

public class CppGotoDeclarationHandler extends GotoDeclaration {
    @Nullable
    @Override
    public PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Editor editor) {
        if (sourceElement == null) {
            return null;
        }
        Language lang = sourceElement.getLanguage();
        if (isCppLanguage(lang)) {
            return super.getGotoDeclarationTarget(sourceElement, editor);
        }
        return null;
    }

    @Nullable
    @Override
    public PsiElement getDeclarationTarget(PsiElement sourceElement) {
        if (sourceElement == null) {
            return null;
        }
        Language lang = sourceElement.getLanguage();
        if (isCppLanguage(lang)) {
            return super.getDeclarationTarget(sourceElement);
        }
        return null;
    }

    /**
     * Compares by identity against the three language singletons, so a language that is not one of
     * these exact instances does not match.
     */
    private static boolean isCppLanguage(@Nullable Language language) {
        if (language == null) {
            return false;
        }
        if (CPPLanguage.INSTANCE == language || CCELanguage.INSTANCE == language || CLanguage.INSTANCE == language) {
            return true;
        }
        return false;
    }
}
