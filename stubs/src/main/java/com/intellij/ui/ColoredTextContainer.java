/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ColoredTextContainer (not in Debian's 183 jars):
 * takes text fragments with their attributes, and an icon.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ColoredTextContainer {
    void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes);

    void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes, Object tag);

    void setIcon(@Nullable Icon icon);

    void setToolTipText(@Nullable String text);
}
