// Stand-in for JCEF (Java Chromium Embedded Framework, org.cef; no registry serves it): a plain Swing view in place of the browser engine.
package org.cef.browser;

import org.cef.CefClient;

import java.awt.Component;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

/**
 * A windowed browser. The page is loaded into a Swing HTML view; scripts handed to {@link #executeJavaScript} run in
 * node after the page's scripts, and are kept in order to be read back with {@link #getExecutedScripts()}.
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

    /**
     * Runs the code after the page's own scripts in node (the stand-in's script engine), where window is the global
     * object and fetch resolves against the page's URL.
     */
    @Override
    public void executeJavaScript(String code, String url, int line) {
        executedScripts.add(code);
        String target = this.url;
        Thread runner = new Thread(() -> {
            StringBuilder program = new StringBuilder("const base = process.argv[1]; globalThis.window = globalThis;"
                + " globalThis.document = {body: {}}; const get = fetch;"
                + " globalThis.fetch = (u, o) => get(new URL(u, base), o).catch(() => {});\n");
            try (java.io.InputStream in = new java.net.URL(target).openStream()) {
                Matcher script = Pattern.compile("(?s)<script>(.*?)</script>").matcher(
                    new String(in.readAllBytes(), StandardCharsets.UTF_8));
                while (script.find()) {
                    program.append(script.group(1)).append(";\n");
                }
                Process node = new ProcessBuilder("node", "-", target).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
                try (java.io.OutputStream out = node.getOutputStream()) {
                    out.write((program + code + ";\n").getBytes(StandardCharsets.UTF_8));
                }
                node.waitFor(10, TimeUnit.SECONDS);
            } catch (IOException | InterruptedException e) {
                // no page (or no node): the script has nothing to run against
            }
        }, "CefBrowserWin script");
        runner.setDaemon(true);
        runner.start();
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
