/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.popup.ListItemDescriptor (not in Debian's 183 jars):
 * tells a list renderer the text, tooltip, icon and separator of each item.
 */
package com.intellij.openapi.ui.popup;

import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public interface ListItemDescriptor<T> {
    @Nullable
    String getTextFor(T value);

    @Nullable
    String getTooltipFor(T value);

    @Nullable
    Icon getIconFor(T value);

    boolean hasSeparatorAboveOf(T value);

    @Nullable
    String getCaptionAboveOf(T value);
}
