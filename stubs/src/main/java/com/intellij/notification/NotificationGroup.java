/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.NotificationGroup (not in Debian's 183 jars):
 * a named group of notifications with its display type; it creates the group's notifications.
 */
package com.intellij.notification;

import com.intellij.openapi.ui.MessageType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the display id, display type and log flag, and builds notifications tagged with the
 * display id; unlike IntelliJ, its constructor does not register the group by display id.
 */
public class NotificationGroup {
    private final String displayId;
    private final NotificationDisplayType displayType;
    private final boolean logByDefault;

    public NotificationGroup(@NotNull String displayId, @NotNull NotificationDisplayType defaultDisplayType,
                             boolean logByDefault) {
        this.displayId = displayId;
        this.displayType = defaultDisplayType;
        this.logByDefault = logByDefault;
    }

    public static NotificationGroup logOnlyGroup(@NotNull String displayId) {
        return new NotificationGroup(displayId, NotificationDisplayType.NONE, true);
    }

    public static NotificationGroup balloonGroup(@NotNull String displayId) {
        return new NotificationGroup(displayId, NotificationDisplayType.BALLOON, true);
    }

    public String getDisplayId() {
        return displayId;
    }

    public NotificationDisplayType getDisplayType() {
        return displayType;
    }

    public boolean isLogByDefault() {
        return logByDefault;
    }

    public Notification createNotification(@NotNull String content, @NotNull MessageType type) {
        return createNotification(content, type.toNotificationType());
    }

    public Notification createNotification(@NotNull String content, @NotNull NotificationType type) {
        return createNotification("", content, type, null);
    }

    public Notification createNotification(@NotNull String title, @NotNull String content,
                                           @NotNull NotificationType type, @Nullable NotificationListener listener) {
        return new Notification(displayId, title, content, type, listener);
    }
}
