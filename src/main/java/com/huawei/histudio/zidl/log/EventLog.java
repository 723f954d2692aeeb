/*
 * Sends error messages to the event log through a log-only notification group named Idl. Before
 * logging, it brings the Event Log tool window into view when the project has one. getToolWindow
 * looks that window up by its id.
 */
package com.huawei.histudio.zidl.log;

import com.intellij.notification.NotificationGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import org.jetbrains.annotations.NotNull;

public class EventLog {

    private static final NotificationGroup LOGGING_NOTIFICATION =
            NotificationGroup.logOnlyGroup("Idl");

    public static ToolWindow getToolWindow(Project project) {
        return ToolWindowManager.getInstance(project).getToolWindow("Event Log");
    }

    public static void error(@NotNull Project project, @NotNull String message) {
        addToEventLog(project, message, MessageType.ERROR);
    }

    private static void addToEventLog(@NotNull Project project, @NotNull String message,
                                      @NotNull MessageType messageType) {
        ToolWindow toolWindow = getToolWindow(project);
        // The lookup returns null when no Event Log window is registered, and the message is
        // logged anyway.
        if (toolWindow != null) {
            toolWindow.show(null);
        }
        LOGGING_NOTIFICATION.createNotification(message, messageType).notify(project);
    }
}
