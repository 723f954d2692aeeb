/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.Notification (not in Debian's 183 jars):
 * a message of a group with a title, content, type, listener and actions, published through Notifications.Bus.
 */
package com.intellij.notification;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a notification's fields in memory and hands it to Notifications.Bus when notify is called;
 * a null title or content becomes an empty string.
 */
public class Notification {
    private final String groupId;
    private final Icon icon;
    private String title;
    private final String subtitle;
    private String content;
    private final NotificationType type;
    private NotificationListener listener;
    private final List<AnAction> actions = new ArrayList<>();
    private boolean expired;

    public Notification(@NotNull String groupDisplayId, @Nullable Icon icon, @NotNull NotificationType type) {
        this(groupDisplayId, icon, null, null, null, type, null);
    }

    public Notification(@NotNull String groupDisplayId, @NotNull String title, @NotNull String content,
                        @NotNull NotificationType type) {
        this(groupDisplayId, title, content, type, null);
    }

    public Notification(@NotNull String groupDisplayId, @NotNull String title, @NotNull String content,
                        @NotNull NotificationType type, @Nullable NotificationListener listener) {
        this(groupDisplayId, null, title, null, content, type, listener);
    }

    public Notification(@NotNull String groupDisplayId, @Nullable Icon icon, @Nullable String title,
                        @Nullable String subtitle, @Nullable String content, @NotNull NotificationType type,
                        @Nullable NotificationListener listener) {
        this.groupId = groupDisplayId;
        this.icon = icon;
        this.title = title == null ? "" : title;
        this.subtitle = subtitle;
        this.content = content == null ? "" : content;
        this.type = type;
        this.listener = listener;
    }

    public String getGroupId() {
        return groupId;
    }

    public Icon getIcon() {
        return icon;
    }

    @NotNull
    public String getTitle() {
        return title;
    }

    public Notification setTitle(String title) {
        this.title = title == null ? "" : title;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @NotNull
    public String getContent() {
        return content;
    }

    public Notification setContent(String content) {
        this.content = content == null ? "" : content;
        return this;
    }

    @NotNull
    public NotificationType getType() {
        return type;
    }

    @Nullable
    public NotificationListener getListener() {
        return listener;
    }

    public Notification setListener(NotificationListener listener) {
        this.listener = listener;
        return this;
    }

    public Notification addAction(@NotNull AnAction action) {
        actions.add(action);
        return this;
    }

    @NotNull
    public List<AnAction> getActions() {
        return Collections.unmodifiableList(actions);
    }

    public void notify(@Nullable Project project) {
        Notifications.Bus.notify(this, project);
    }

    public void expire() {
        // This stub only sets the flag; IntelliJ's expire also hides the notification's balloon
        // and runs its expiry callbacks.
        expired = true;
    }

    public boolean isExpired() {
        return expired;
    }

    @Override
    public String toString() {
        return type + " [" + groupId + "] " + title + (content.isEmpty() ? "" : ": " + content);
    }
}
