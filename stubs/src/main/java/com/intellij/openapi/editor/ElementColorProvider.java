/*
 * Stand-in for the IntelliJ Platform's com.intellij.openapi.editor.ElementColorProvider (not in Debian's 183 jars):
 * reads the colour a PSI element writes (for the gutter swatch) and writes a colour the user picked back into it.
 */
package com.intellij.openapi.editor;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Color;

public interface ElementColorProvider {
    @Nullable
    Color getColorFrom(@NotNull PsiElement element);

    void setColorTo(@NotNull PsiElement element, @NotNull Color color);
}
