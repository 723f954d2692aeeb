/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.NotificationType (not in Debian's 183 jars).
 */
package com.intellij.notification;

public enum NotificationType {
    INFORMATION, WARNING, ERROR
}
