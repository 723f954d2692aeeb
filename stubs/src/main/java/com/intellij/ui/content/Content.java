/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.Content (not in Debian's 183 jars):
 * one component shown in a tool window or run tab, with its display name.
 */
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public interface Content extends UserDataHolder {
    JComponent getComponent();

    void setComponent(JComponent component);

    @Nullable
    JComponent getPreferredFocusableComponent();

    void setPreferredFocusableComponent(JComponent component);

    String getDisplayName();

    void setDisplayName(String displayName);

    String getDescription();

    void setDescription(String description);

    Icon getIcon();

    void setIcon(Icon icon);

    boolean isCloseable();

    void setCloseable(boolean closeable);

    boolean isPinned();

    void setPinned(boolean pinned);

    String getHelpId();

    void setHelpId(String helpId);

    @Nullable
    ContentManager getManager();

    boolean isSelected();

    void setDisposer(@NotNull Disposable disposer);

    @Nullable
    Disposable getDisposer();

    void release();
}
