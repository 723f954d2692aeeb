// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef.browser;

import org.cef.CefClient;

import java.awt.Component;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * A windowed browser. The page is loaded into a Swing HTML view (no script engine): scripts handed to
 * {@link #executeJavaScript} are kept in order and can be read back with {@link #getExecutedScripts()}.
 */
public class CefBrowserWin implements CefBrowser {
    private final CefClient client;
    private final List<String> executedScripts = new CopyOnWriteArrayList<>();
    private final JEditorPane view;
    private volatile String url;
    private volatile double zoomLevel;
    private boolean created;

    public CefBrowserWin(CefClient client, String url, Object requestContext) {
        this.client = client;
        this.url = url;
        view = new JEditorPane() {
            @Override
            public void addNotify() {
                super.addNotify();
                if (!created) {
                    created = true;
                    CefBrowserWin.this.client.onAfterCreated(CefBrowserWin.this);
                }
            }
        };
        view.setEditable(false);
        view.setContentType("text/html");
        reload();
    }

    @Override
    public Component getUIComponent() {
        return view;
    }

    @Override
    public String getURL() {
        return url;
    }

    @Override
    public void loadURL(String url) {
        this.url = url;
        reload();
    }

    @Override
    public void reload() {
        String target = url;
        Thread loader = new Thread(() -> {
            try {
                view.getDocument().putProperty("stream", null);
                view.setPage(target);
            } catch (IOException | RuntimeException e) {
                SwingUtilities.invokeLater(() -> view.setText("<html><body>" + target + "</body></html>"));
            }
        }, "CefBrowserWin loader");
        loader.setDaemon(true);
        loader.start();
    }

    @Override
    public void executeJavaScript(String code, String url, int line) {
        executedScripts.add(code);
    }

    public List<String> getExecutedScripts() {
        return executedScripts;
    }

    @Override
    public double getZoomLevel() {
        return zoomLevel;
    }

    @Override
    public void setZoomLevel(double zoomLevel) {
        this.zoomLevel = zoomLevel;
    }

    @Override
    public void close(boolean force) {
        executedScripts.clear();
    }
}
