/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.TargetElementUtil (not in Debian's 183 jars): finds
 * the element that a leaf names, that is the nearest enclosing element whose name identifier covers the leaf, else
 * the outermost enclosing named element whose text offset is where the leaf starts.
 */
package com.intellij.codeInsight;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetElementUtil {
    private static final TargetElementUtil INSTANCE = new TargetElementUtil();

    @NotNull
    public static TargetElementUtil getInstance() {
        return INSTANCE;
    }

    /** The named element whose name is the element, or null; the offset is not needed here. */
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
        PsiElement named = null;
        for (PsiElement parent = element; parent != null && !(parent instanceof PsiFile)
                && parent.getTextOffset() == element.getTextRange().getStartOffset(); parent = parent.getParent()) {
            if (parent instanceof PsiNamedElement) {
                named = parent;
            }
        }
        return named;
    }
}
