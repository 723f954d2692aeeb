/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.MessageType (not in Debian's 183 jars):
 * the kind of a message, with the notification type it maps to.
 */
package com.intellij.openapi.ui;

import com.intellij.notification.NotificationType;

import javax.swing.Icon;
import javax.swing.UIManager;

public final class MessageType {
    public static final MessageType ERROR = new MessageType("OptionPane.errorIcon", NotificationType.ERROR);
    public static final MessageType INFO = new MessageType("OptionPane.informationIcon", NotificationType.INFORMATION);
    public static final MessageType WARNING = new MessageType("OptionPane.warningIcon", NotificationType.WARNING);

    private final String iconKey;
    private final NotificationType notificationType;

    private MessageType(String iconKey, NotificationType notificationType) {
        this.iconKey = iconKey;
        this.notificationType = notificationType;
    }

    /**
     * This stub takes the look and feel's option pane icon, which can be null, where the platform
     * returns its own fixed icon.
     */
    public Icon getDefaultIcon() {
        return UIManager.getIcon(iconKey);
    }

    public NotificationType toNotificationType() {
        return notificationType;
    }

    @Override
    public String toString() {
        return notificationType.name();
    }
}
