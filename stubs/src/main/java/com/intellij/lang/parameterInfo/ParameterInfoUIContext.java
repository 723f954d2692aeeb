/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.parameterInfo.ParameterInfoUIContext (not in Debian's 183
 * jars): one row of a parameter info hint, which the handler fills with a signature's text.
 */
package com.intellij.lang.parameterInfo;

import com.intellij.psi.PsiElement;

import java.awt.Color;

public interface ParameterInfoUIContext {
    /**
     * Sets the row's text; the range highlightStart..highlightEnd (-1: none) is the current parameter.
     * Returns the text as shown.
     */
    String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset,
                                        boolean isDisabled, boolean strikeout, boolean isDisabledBeforeHighlight,
                                        Color background);

    void setUIComponentEnabled(boolean enabled);

    int getCurrentParameterIndex();

    PsiElement getParameterOwner();

    Color getDefaultParameterColor();
}
