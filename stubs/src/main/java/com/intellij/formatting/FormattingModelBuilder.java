/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.FormattingModelBuilder (not in Debian's 183 jars):
 * a language's formatter, registered as the extension lang.formatter.
 */
package com.intellij.formatting;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface FormattingModelBuilder {
    @NotNull
    FormattingModel createModel(PsiElement element, CodeStyleSettings settings);

    /** A range wider than the element at offset whose indent a change there affects, or null. */
    @Nullable
    default TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
        return null;
    }
}
