// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef.handler;

import org.cef.browser.CefBrowser;
import org.cef.browser.CefFrame;

/** Told of a browser's creation, pop-ups and closing. */
public interface CefLifeSpanHandler {
    boolean onBeforePopup(CefBrowser browser, CefFrame frame, String targetUrl, String targetFrameName);

    void onAfterCreated(CefBrowser browser);

    void onAfterParentChanged(CefBrowser browser);

    boolean doClose(CefBrowser browser);

    void onBeforeClose(CefBrowser browser);
}
