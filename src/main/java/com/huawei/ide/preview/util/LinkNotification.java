/*
 * Builds an IDE notification in the Previewer group that carries one clickable action. The action
 * holds a link and, when triggered, hands that link to the caller-supplied Callback rather than
 * acting on it itself.
 */
package com.huawei.ide.preview.util;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LinkNotification extends Notification {
    public LinkNotification(String content, String link, String title, NotificationType notificationType,
        Callback callback) {
        // The notification title is left empty; the title argument becomes the action's text
        // instead.
        super("Previewer", null, null, "", content, notificationType, null);
        this.addAction(new LinkNotificationAction(title, link, callback));
    }

    protected static class LinkNotificationAction extends AnAction {
        private Callback callback;

        private String link;

        public LinkNotificationAction(@Nullable String text, String link, Callback callback) {
            super(text);
            this.callback = callback;
            this.link = link;
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent anActionEvent) {
            if (anActionEvent == null) {
                return;
            }

            // A null callback makes the action do nothing.
            if (callback != null) {
                callback.callback(link);
            }
        }
    }

    public interface Callback {
        void callback(String link);
    }
}
