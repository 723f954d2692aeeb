/*
 * Stand-in for the IntelliJ Platform's com.intellij.navigation.GotoRelatedItem (not in Debian's 183 jars): an item
 * that "go to related" offers: a PSI element to navigate to.
 */
package com.intellij.navigation;

import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GotoRelatedItem {
    private final PsiElement myElement;

    public GotoRelatedItem(@NotNull PsiElement element) {
        myElement = element;
    }

    @Nullable
    public PsiElement getElement() {
        return myElement.isValid() ? myElement : null;
    }

    public void navigate() {
        PsiElement element = getElement();
        if (element instanceof Navigatable && ((Navigatable) element).canNavigate()) {
            ((Navigatable) element).navigate(true);
        }
    }
}
