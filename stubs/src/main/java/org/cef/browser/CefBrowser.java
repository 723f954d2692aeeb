// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef.browser;

import java.awt.Component;

/** A browser: a view of one page. */
public interface CefBrowser {
    Component getUIComponent();

    String getURL();

    void loadURL(String url);

    void reload();

    void executeJavaScript(String code, String url, int line);

    double getZoomLevel();

    void setZoomLevel(double zoomLevel);

    void close(boolean force);
}
