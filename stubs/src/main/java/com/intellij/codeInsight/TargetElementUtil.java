/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.TargetElementUtil (not in Debian's 183 jars): finds
 * the element that a leaf names, that is the nearest enclosing element whose name identifier covers the leaf.
 */
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtil {
    private static final TargetElementUtil INSTANCE = new TargetElementUtil();

    @NotNull
    public static TargetElementUtil getInstance() {
        return INSTANCE;
    }

    /** The named element whose name identifier contains the element, or null; the offset is not needed here. */
    @Nullable
    public PsiElement getNamedElement(@Nullable PsiElement element, int offsetInElement) {
        for (PsiElement parent = element; parent != null && !(parent instanceof PsiFile); parent = parent.getParent()) {
            if (parent instanceof PsiNameIdentifierOwner) {
                PsiElement identifier = ((PsiNameIdentifierOwner) parent).getNameIdentifier();
                if (identifier != null && identifier.getTextRange().contains(element.getTextRange())) {
                    return parent;
                }
            }
        }
        return null;
    }
}
