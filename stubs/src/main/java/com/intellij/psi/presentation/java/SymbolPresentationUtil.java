/*
 * Stand-in for the IntelliJ Platform's com.intellij.psi.presentation.java.SymbolPresentationUtil (not in Debian's 183
 * jars): how a symbol is named in lists and trees: its name if it has one, else its text.
 */
package com.intellij.psi.presentation.java;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;

public final class SymbolPresentationUtil {
    private SymbolPresentationUtil() {
    }

    @NotNull
    public static String getSymbolPresentableText(@NotNull PsiElement element) {
        if (element instanceof PsiNamedElement) {
            String name = ((PsiNamedElement) element).getName();
            if (name != null) {
                return name;
            }
        }
        return element.getText();
    }
}
