/*
 * Stand-in for IntelliJ Platform's com.intellij.notification.NotificationListener (not in Debian's 183 jars):
 * reacts to a link clicked in a notification.
 */
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

import javax.swing.event.HyperlinkEvent;
import java.awt.Desktop;
import java.awt.GraphicsEnvironment;

public interface NotificationListener {
    /** Opens the link's URL in the system's browser. */
    NotificationListener URL_OPENING_LISTENER = (notification, event) -> {
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED || event.getURL() == null) {
            return;
        }
        try {
            if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()) {
                Desktop.getDesktop().browse(event.getURL().toURI());
            }
        } catch (Exception ignored) {
            // no browser: the link stays unopened
        }
    };

    void hyperlinkUpdate(@NotNull Notification notification, @NotNull HyperlinkEvent event);
}
