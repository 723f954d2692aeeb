/*
 * Helpers for the UI. setProxy asks the user for the IDE's HTTP proxy as host:port and writes the
 * answer into HttpConfigurable on the Swing event thread.
 */
package com.huawei.ide.common.util;

import com.intellij.openapi.ui.Messages;
import com.intellij.util.net.HttpConfigurable;

import javax.swing.SwingUtilities;

/**
 * UI helpers.
 */
public final class UIUtils {
    private UIUtils() {
    }

    /**
     * Asks for the IDE's HTTP proxy as host:port (empty for none) and sets it.
     */
    public static void setProxy() {
        // This runs later on the event thread, so setProxy returns before the dialog appears and
        // callers get no result back.
        SwingUtilities.invokeLater(() -> {
            HttpConfigurable configurable = HttpConfigurable.getInstance();
            String current = configurable.USE_HTTP_PROXY
                ? configurable.PROXY_HOST + ":" + configurable.PROXY_PORT : "";
            String answer = Messages.showInputDialog((com.intellij.openapi.project.Project) null,
                MessageBundle.message("OPEN_PROXY"), "HTTP Proxy", null, current, null);
            // A cancelled dialog returns null and leaves every proxy setting as it was.
            if (answer == null) {
                return;
            }
            String value = answer.trim();
            int colon = value.lastIndexOf(':');
            // An empty answer, or one with no host before a colon, turns the proxy off. For
            // example, "8080" and ":8080" both disable it.
            if (value.isEmpty() || colon <= 0) {
                configurable.USE_HTTP_PROXY = false;
                return;
            }
            try {
                // The answer is split at its last colon, so "host:3128" gives host "host" and port
                // 3128. The port is parsed before any field is written, so a non-numeric port
                // leaves all settings unchanged.
                configurable.PROXY_PORT = Integer.parseInt(value.substring(colon + 1));
                configurable.PROXY_HOST = value.substring(0, colon);
                configurable.USE_HTTP_PROXY = true;
            } catch (NumberFormatException e) {
                Log.error("invalid proxy port: " + value);
            }
        });
    }
}
