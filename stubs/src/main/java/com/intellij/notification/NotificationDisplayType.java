/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.NotificationDisplayType (not in Debian's 183 jars):
 * how the notifications of a group are shown.
 */
package com.intellij.notification;

public enum NotificationDisplayType {
    NONE, BALLOON, STICKY_BALLOON, TOOL_WINDOW
}
