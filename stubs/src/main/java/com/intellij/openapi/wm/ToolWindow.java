/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindow (not in Debian's 183 jars):
 * a window of the IDE frame whose content manager holds its contents.
 */
package com.intellij.openapi.wm;

import com.intellij.ui.content.ContentManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * Declares only part of the platform's interface; members such as isAutoHide and setAutoHide are
 * absent here.
 */
public interface ToolWindow {
    String getId();

    boolean isActive();

    void activate(@Nullable Runnable runnable);

    void activate(@Nullable Runnable runnable, boolean autoFocusContents, boolean forced);

    boolean isVisible();

    void show(@Nullable Runnable runnable);

    void hide(@Nullable Runnable runnable);

    boolean isAvailable();

    void setAvailable(boolean available, @Nullable Runnable runnable);

    ToolWindowAnchor getAnchor();

    void setAnchor(@NotNull ToolWindowAnchor anchor, @Nullable Runnable runnable);

    ToolWindowType getType();

    void setType(@NotNull ToolWindowType type, @Nullable Runnable runnable);

    Icon getIcon();

    void setIcon(Icon icon);

    String getTitle();

    void setTitle(String title);

    String getStripeTitle();

    void setStripeTitle(@NotNull String title);

    @NotNull
    ContentManager getContentManager();

    @NotNull
    JComponent getComponent();
}
