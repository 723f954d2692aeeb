/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.Notifications (not in Debian's 183 jars):
 * the topic notifications are published on; Bus publishes one on the application's message bus
 * (or prints it to the error stream when no application runs).
 */
package com.intellij.notification;

import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Notifications {
    Topic<Notifications> TOPIC = Topic.create("Notifications", Notifications.class, Topic.BroadcastDirection.NONE);

    void notify(@NotNull Notification notification);

    final class Bus {
        private Bus() {
        }

        public static void notify(@NotNull Notification notification) {
            notify(notification, null);
        }

        public static void notify(@NotNull Notification notification, @Nullable Project project) {
            if (project != null && !project.isDisposed()) {
                project.getMessageBus().syncPublisher(TOPIC).notify(notification);
                return;
            }
            Application application = ApplicationManager.getApplication();
            if (application != null) {
                application.getMessageBus().syncPublisher(TOPIC).notify(notification);
            } else {
                System.err.println(notification);
            }
        }
    }
}
