/*
 * An IDE Notification subtype with no behavior of its own; its constructor forwards group id,
 * icon, title, subtitle, content, type and listener unchanged to the platform Notification
 * constructor.
 */
package com.huawei.ide.core.download.notifiy;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UpDateNotification extends Notification {
    public UpDateNotification(@NotNull String groupDisplayId, @Nullable Icon icon, @Nullable String title, @Nullable String subtitle, @Nullable String content, @NotNull NotificationType type, @Nullable NotificationListener listener) {
        super(groupDisplayId, icon, title, subtitle, content, type, listener);
    }
}
