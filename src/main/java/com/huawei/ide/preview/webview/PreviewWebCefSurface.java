/*
 * Hosts the previewer web page in a native CEF browser inside a Swing panel. Construction starts a
 * background wait for the local server port, creates the browser at the local URL at once, and
 * installs a global AWT listener for focus handling. When the browser reports creation, a timer
 * keeps its zoom and dark mode in step. setMode, restartServer, stopServer and refresh drive the
 * page by running script in it, and dispose removes the listener, stops the timer and releases the
 * client.
 */
package com.huawei.ide.preview.webview;

import com.huawei.ide.cef.CefWebInit;
import com.huawei.ide.preview.util.NodeJsUtil;
import com.huawei.ide.preview.util.PropertyUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.cef.CefApp;
import org.cef.CefClient;
import org.cef.CefSettings;
import org.cef.browser.CefBrowser;
import org.cef.browser.CefBrowserWin;
import org.cef.browser.CefFrame;
import org.cef.handler.CefLifeSpanHandler;

public class PreviewWebCefSurface implements Disposable {
    private static final Logger LOG = Logger.getInstance("#com.huawei.ide.preview.webview.PreviewWebCefSurface");
    private static final String CEF_LOG = PathManager.getSystemPath() + File.separator + "log" + File.separator + "cefWeb.log";
    private static final String URL = "/hpreviewer/index.html#/hpreviewer/main";
    /**
     * Target CEF zoom level; the timer only resets zoom once it drifts by 1.0 or more from this
     * value.
     */
    private static final double ZOOM_SIZE = -1.5;
    private static final long TIMER_PERIOD = 50;
    /**
     * 静态对象，确保cef全局只初始化一次
     */
    private static CefApp cefAppImpl;

    /**
     * 随着网页显示加载，clientImpl会一直存在，用于dispose
     */
    private CefClient clientImpl;

    /**
     * 随着网页的存在而存在，网页关闭，会被释放
     */
    private CefBrowserWin cefBrowserWin;

    private JComponent webBrowserView;

    private AWTEventListener focusListener;

    /**
     * Null until the browser reports creation; written in the life-span callback and cancelled in
     * dispose.
     */
    private volatile Timer changeTimer;

    /**
     * cef web panel
     *
     * @param port cef port
     */
    public PreviewWebCefSurface(int port) {
        init(port);
    }

    private void init(int port) {
        String url = "http://127.0.0.1:" + port + URL;
        // Returns at once; the browser is created below without waiting, and the background task
        // reloads it once the port answers or the wait gives up.
        waitPortConnectable(url);
        initCefWebView(url);
    }

    private void initCefWebView(String url) {
        CefWebInit.setUp();
        CefSettings settings = new CefSettings();
        settings.log_file = CEF_LOG;
        settings.command_line_args_disabled = false;
        settings.windowless_rendering_enabled = false;
        // The CefApp is shared by every surface, so only the first surface's settings take effect.
        if (cefAppImpl == null) {
            cefAppImpl = CefApp.getInstance(settings);
        }
        clientImpl = cefAppImpl.createClient();
        cefBrowserWin = new CefBrowserWin(clientImpl, url, null);
        // onAfterCreated in this handler starts the zoom and theme timer.
        clientImpl.addLifeSpanHandler(new MyCefLifeSpanHandler());
        // 鼠标点击编辑器时，重置全局焦点并把焦点交还给原焦点组件
        long eventMask = 16L;
        focusListener = event -> {
            if (event.getID() == 500) {
                // Reacts only to events with ID 500 whose text names an EditorComponent and does
                // not contain "on frame".
                if (!event.toString().contains("on frame") && event.toString().contains("EditorComponent")) {
                    Component nameComponent = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
                    // Clearing the global owner before re-requesting focus on the same component
                    // makes the request take effect again instead of being a no-op.
                    KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                    if (nameComponent != null) {
                        nameComponent.requestFocus();
                    }
                }
            }
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(focusListener, eventMask);
        initPanel();
    }

    private void initPanel() {
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BorderLayout());
        jPanel.add(cefBrowserWin.getUIComponent());
        webBrowserView = jPanel;
    }

    private void waitPortConnectable(String url) {
        Runnable runnable = () -> {
            int count = 10;
            // Up to 10 checks with 9 sleeps of 100 ms between them; if the 10th check fails, count
            // reaches 0 and the warning below is logged. An interrupt is only logged and polling
            // continues.
            while (!PropertyUtil.isURLConnectable(url) && --count > 0) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    LOG.warn(e.getMessage());
                }
            }
            if (count <= 0) {
                LOG.warn("Connect to port error.");
            }
            // Skipped if the browser is not yet assigned on the calling thread; otherwise the
            // reload makes the page load from a server that was not up when the browser was
            // created.
            if (cefBrowserWin != null) {
                cefBrowserWin.reload();
            }
        };
        NodeJsUtil.EXECUTOR.execute(runnable);
    }

    public void setMode(boolean isDark) {
        cefBrowserWin.executeJavaScript("window.vue.changeDark(" + (isDark ? "true" : "false") + ")", cefBrowserWin.getURL(), 0);
    }

    public void restartServer(String bundlePath) {
        // Escaping keeps the path inside the single-quoted script argument.
        cefBrowserWin.executeJavaScript("window.ide.restart('jsbundlePath=" + escapeJsString(bundlePath) + "')", cefBrowserWin.getURL(), 0);
    }

    // 转义单引号字符串中的特殊字符，避免拼接进脚本时被截断或注入
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example a'b becomes a\'b.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
    }

    public void stopServer() {
        cefBrowserWin.executeJavaScript("window.ide.exitAll('message=exit')", cefBrowserWin.getURL(), 0);
    }

    public void refresh() {
        // Tells the page to restart with the marker text instead of a bundle path, then reloads
        // the page.
        cefBrowserWin.executeJavaScript("window.ide.restart('jsbundlePath=not changemodule')", cefBrowserWin.getURL(), 0);
        cefBrowserWin.reload();
    }

    public JComponent getComponent() {
        return webBrowserView;
    }

    @Override
    public void dispose() {
        Toolkit.getDefaultToolkit().removeAWTEventListener(focusListener);
        if (changeTimer != null) {
            changeTimer.cancel();
        }
        // Only this surface's client is released; the shared CefApp stays alive for later
        // surfaces.
        clientImpl.dispose();
        webBrowserView = null;
    }

    class MyCefLifeSpanHandler implements CefLifeSpanHandler {

        @Override
        public boolean onBeforePopup(CefBrowser cefBrowser, CefFrame cefFrame, String s, String s1) {
            return false;
        }

        @Override
        public void onAfterCreated(CefBrowser cefBrowser) {
            // panel 显示之后会初始化
            changeTimer = new Timer();
            changeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // For example, a level of 0 differs from -1.5 by 1.5 and is reset, while -1.0
                    // differs by 0.5 and is kept. The theme is pushed on every 50 ms tick.
                    if (!(Math.abs(cefBrowserWin.getZoomLevel() - ZOOM_SIZE) < 1.0)) {
                        cefBrowserWin.setZoomLevel(ZOOM_SIZE);
                    }
                    setMode(PropertyUtil.isDarkTheme());
                }
            }, 0, TIMER_PERIOD);
        }

        @Override
        public void onAfterParentChanged(CefBrowser cefBrowser) {

        }

        @Override
        public boolean doClose(CefBrowser cefBrowser) {
            return false;
        }

        @Override
        public void onBeforeClose(CefBrowser cefBrowser) {

        }
    }
}
