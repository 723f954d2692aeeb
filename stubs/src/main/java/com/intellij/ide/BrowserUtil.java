// Stand-in for the IntelliJ Platform's BrowserUtil (com.intellij.ide.BrowserUtil), which Debian's 183 jars lack:
// opens a web address or a file in the system's browser. It prints what it opens, and hands it to the desktop
// where there is one.
package com.intellij.ide;

import org.jetbrains.annotations.NotNull;

import java.awt.Desktop;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.URI;

public final class BrowserUtil {
    private BrowserUtil() {
    }

    public static void browse(@NotNull String url) {
        browse(URI.create(url.trim().replace(" ", "%20")));
    }

    public static void browse(@NotNull URI uri) {
        System.out.println("Opening in browser: " + uri);
        if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                Desktop.getDesktop().browse(uri);
            } catch (IOException e) {
                System.err.println("Cannot open " + uri + ": " + e.getMessage());
            }
        }
    }

    /** Opens a URL, or a path of the local disk with the program the desktop associates with it. */
    public static void open(@NotNull String url) {
        File file = new File(url);
        if (!file.exists()) {
            browse(url);
            return;
        }
        System.out.println("Opening: " + file.getAbsolutePath());
        if (!GraphicsEnvironment.isHeadless() && Desktop.isDesktopSupported()
                && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                System.err.println("Cannot open " + file + ": " + e.getMessage());
            }
        }
    }
}
