/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ScreenUtil (not in Debian's 183 jars): screen geometry.
 */
package com.intellij.ui;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** The usable area (less task bars) of the screen holding the point, else of the default screen. */
    public static Rectangle getScreenRectangle(Point point) {
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        if (GraphicsEnvironment.isHeadless()) {
            return new Rectangle(0, 0, 0, 0);
        }
        GraphicsConfiguration chosen = environment.getDefaultScreenDevice().getDefaultConfiguration();
        for (GraphicsDevice device : environment.getScreenDevices()) {
            GraphicsConfiguration configuration = device.getDefaultConfiguration();
            if (configuration.getBounds().contains(point)) {
                chosen = configuration;
                break;
            }
        }
        Rectangle bounds = new Rectangle(chosen.getBounds());
        Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(chosen);
        bounds.x += insets.left;
        bounds.y += insets.top;
        bounds.width -= insets.left + insets.right;
        bounds.height -= insets.top + insets.bottom;
        return bounds;
    }
}
