// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef.browser;

/** A frame of a browser page. */
public interface CefFrame {
    String getURL();

    String getName();

    void executeJavaScript(String code, String url, int line);
}
