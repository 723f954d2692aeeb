// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef;

import org.cef.browser.CefBrowser;
import org.cef.handler.CefLifeSpanHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Holds the handlers of the browsers made for it and tells them of the browsers' life. */
public class CefClient {
    private final List<CefLifeSpanHandler> lifeSpanHandlers = new CopyOnWriteArrayList<>();
    private final List<CefBrowser> browsers = new CopyOnWriteArrayList<>();

    public CefClient addLifeSpanHandler(CefLifeSpanHandler handler) {
        lifeSpanHandlers.add(handler);
        return this;
    }

    public void removeLifeSpanHandler() {
        lifeSpanHandlers.clear();
    }

    /** Called by a browser once its view is shown. */
    public void onAfterCreated(CefBrowser browser) {
        browsers.add(browser);
        for (CefLifeSpanHandler handler : lifeSpanHandlers) {
            handler.onAfterCreated(browser);
        }
    }

    public void dispose() {
        for (CefBrowser browser : browsers) {
            for (CefLifeSpanHandler handler : lifeSpanHandlers) {
                if (!handler.doClose(browser)) {
                    handler.onBeforeClose(browser);
                }
            }
            browser.close(true);
        }
        browsers.clear();
        lifeSpanHandlers.clear();
    }
}
