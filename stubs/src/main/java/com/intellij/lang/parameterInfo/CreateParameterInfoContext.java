/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.parameterInfo.CreateParameterInfoContext (not in Debian's
 * 183 jars): the context in which a parameter info hint is first shown: the handler sets the items (one per
 * candidate signature) and asks for the hint at an offset.
 */
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

public interface CreateParameterInfoContext extends ParameterInfoContext {
    void setItemsToShow(Object[] items);

    void showHint(@NotNull PsiElement element, int offset, @NotNull ParameterInfoHandler handler);
}
