// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef;

import java.util.ArrayList;
import java.util.List;

/** The browser engine, one per process. */
public class CefApp {
    private static CefApp instance;

    private final CefSettings settings;
    private final List<CefClient> clients = new ArrayList<>();

    private CefApp(CefSettings settings) {
        this.settings = settings;
    }

    public static synchronized CefApp getInstance(CefSettings settings) {
        if (instance == null) {
            instance = new CefApp(settings == null ? new CefSettings() : settings);
        }
        return instance;
    }

    public CefSettings getSettings() {
        return settings;
    }

    public synchronized CefClient createClient() {
        CefClient client = new CefClient();
        clients.add(client);
        return client;
    }

    public synchronized void dispose() {
        for (CefClient client : clients) {
            client.dispose();
        }
        clients.clear();
    }
}
