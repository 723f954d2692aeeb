/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.FormattingDocumentModelImpl (not in Debian's
 * 183 jars): the text a formatting model works on, the file's text.
 */
package com.intellij.psi.formatter;

import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class FormattingDocumentModelImpl {
    private final CharSequence text;

    private FormattingDocumentModelImpl(@NotNull CharSequence text) {
        this.text = text;
    }

    public static FormattingDocumentModelImpl createOn(@NotNull PsiFile file) {
        return new FormattingDocumentModelImpl(file.getViewProvider().getContents());
    }
}
