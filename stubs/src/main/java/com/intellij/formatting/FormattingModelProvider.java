/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.FormattingModelProvider (not in Debian's 183 jars):
 * makes the formatting model of a PSI file.
 */
package com.intellij.formatting;

import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.PsiBasedFormattingModel;
import org.jetbrains.annotations.NotNull;

public final class FormattingModelProvider {
    private FormattingModelProvider() {
    }

    @NotNull
    public static FormattingModel createFormattingModelForPsiFile(PsiFile file, @NotNull Block rootBlock,
                                                                  CodeStyleSettings settings) {
        return new PsiBasedFormattingModel(file, rootBlock, FormattingDocumentModelImpl.createOn(file));
    }
}
