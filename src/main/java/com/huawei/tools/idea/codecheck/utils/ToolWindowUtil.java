/*
 * Looks up a tool window by id and shows it on the event dispatch thread.
 */
package com.huawei.tools.idea.codecheck.utils;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ToolWindowUtil {
    private ToolWindowUtil() {
    }

    @Nullable
    public static ToolWindow getToolWindow(@NotNull Project project, @NotNull String toolWindowId) {
        return ToolWindowManager.getInstance(project).getToolWindow(toolWindowId);
    }

    public static void showWindow(@NotNull ToolWindow toolWindow) {
        // UI changes must run on the event dispatch thread
        ApplicationManager.getApplication().invokeAndWait(() -> {
            // invokeAndWait blocks the caller until this check has run, and ModalityState.any()
            // lets it run even while a modal dialog is open. A window that is already active, or
            // one that is unavailable, is left as it is.
            if (!toolWindow.isActive() && toolWindow.isAvailable()) {
                toolWindow.show(null);
            }
        }, ModalityState.any());
    }
}
