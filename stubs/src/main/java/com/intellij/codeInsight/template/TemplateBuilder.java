/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.template.TemplateBuilder (not in Debian's 183 jars):
 * turns elements of a file into the fields of a live template and starts it in an editor.
 */
package com.intellij.codeInsight.template;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface TemplateBuilder {
    /** Makes the element a field whose text starts as replacementText. */
    void replaceElement(@NotNull PsiElement element, @NotNull String replacementText);

    /** Puts the fields' texts in and starts the template at the first field; inline: edit in place. */
    void run(@NotNull Editor editor, boolean inline);
}
