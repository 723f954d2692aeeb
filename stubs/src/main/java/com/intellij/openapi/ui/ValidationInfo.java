/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.ValidationInfo (not in Debian's 183 jars):
 * what DialogWrapper.doValidate found wrong, and the component it is about.
 */
package com.intellij.openapi.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public final class ValidationInfo {
    @NotNull
    public final String message;
    @Nullable
    public final JComponent component;

    public ValidationInfo(@NotNull String message, @Nullable JComponent component) {
        this.message = message;
        this.component = component;
    }

    public ValidationInfo(@NotNull String message) {
        this(message, null);
    }

    @Override
    public String toString() {
        return message;
    }
}
