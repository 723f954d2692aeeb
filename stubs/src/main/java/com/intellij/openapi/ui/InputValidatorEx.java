/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.InputValidatorEx (not in Debian's 183 jars):
 * an input validator that also says what is wrong with the text.
 */
package com.intellij.openapi.ui;

import org.jetbrains.annotations.Nullable;

public interface InputValidatorEx extends InputValidator {
    @Nullable
    String getErrorText(String inputString);
}
