/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.content.ContentManager (not in Debian's 183 jars):
 * the contents of a tool window, one of them selected, and the component showing them.
 */
package com.intellij.ui.content;

import com.intellij.openapi.Disposable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface ContentManager extends Disposable {
    void addContent(@NotNull Content content);

    void addContent(@NotNull Content content, int order);

    boolean removeContent(@NotNull Content content, boolean dispose);

    void removeAllContents(boolean dispose);

    void setSelectedContent(@NotNull Content content);

    @Nullable
    Content getSelectedContent();

    @NotNull
    Content[] getContents();

    int getContentCount();

    @Nullable
    Content getContent(int index);

    @Nullable
    Content getContent(JComponent component);

    @Nullable
    Content findContent(String displayName);

    int getIndexOfContent(Content content);

    boolean canCloseContents();

    @NotNull
    JComponent getComponent();

    @NotNull
    ContentFactory getFactory();

    void addContentManagerListener(@NotNull ContentManagerListener listener);

    void removeContentManagerListener(@NotNull ContentManagerListener listener);
}
