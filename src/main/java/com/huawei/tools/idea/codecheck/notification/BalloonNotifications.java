/*
 * Shows IDE balloon notifications titled "Code Check" unless a non-blank title is passed in. Both
 * public methods normalize the title and hand off to one private method, which picks a group by
 * the sticky flag: a sticky balloon stays until the user closes it, a plain balloon hides on its
 * own. The two groups are static fields built once and shared by every call. Their true argument
 * makes their notifications go to the event log by default as well.
 */
package com.huawei.tools.idea.codecheck.notification;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BalloonNotifications {
    private static final String TITLE = "Code Check";
    private static final String DISPLAY_ID = "Code Check Balloon Notification";
    private static final NotificationGroup BALLOON_GROUP = new NotificationGroup(DISPLAY_ID,
            NotificationDisplayType.BALLOON, true);
    private static final String STICKY_BALLOON_DISPLAY_ID = "Code Check Sticky Balloon Notification";
    private static final NotificationGroup STICKY_BALLOON_GROUP = new NotificationGroup(STICKY_BALLOON_DISPLAY_ID,
            NotificationDisplayType.STICKY_BALLOON, true);

    /**
     * Private constructor, because the class only has static helpers.
     */
    private BalloonNotifications() {
    }

    public static void showSuccessNotification(@NotNull String message, Project project,
                                               @Nullable String title, boolean sticky) {
        // A null, empty or whitespace-only title, such as "  ", falls back to "Code Check".
        title = StringUtil.isEmptyOrSpaces(title) ? TITLE : title;
        showNotification(message, project, title, NotificationType.INFORMATION, sticky);
    }

    public static void showWarnNotification(@NotNull String message, Project project,
                                            @Nullable String title, boolean sticky) {
        title = StringUtil.isEmptyOrSpaces(title) ? TITLE : title;
        showNotification(message, project, title, NotificationType.WARNING, sticky);
    }

    private static void showNotification(@NotNull String message, Project project, @NotNull String title,
                                         @NotNull NotificationType notificationType, boolean sticky) {
        // The sticky flag only chooses the group; the same title, message and type go to either
        // group.
        NotificationGroup group = sticky ? STICKY_BALLOON_GROUP : BALLOON_GROUP;

        // The null last argument gives the notification no listener.
        Notification notification = group.createNotification(title, message, notificationType,
                null);
        notification.notify(project);

    }
}
