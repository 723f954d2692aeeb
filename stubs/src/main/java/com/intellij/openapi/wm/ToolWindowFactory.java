/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindowFactory (not in Debian's 183 jars):
 * fills a tool window registered in plugin.xml (toolWindow extension, factoryClass) with its contents.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowFactory {
    void createToolWindowContent(@NotNull Project project, @NotNull ToolWindow toolWindow);

    default void init(@NotNull ToolWindow window) {
    }

    default boolean shouldBeAvailable(@NotNull Project project) {
        return true;
    }

    default boolean isDoNotActivateOnStart() {
        return false;
    }
}
