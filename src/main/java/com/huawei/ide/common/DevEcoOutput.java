/*
 * Sends plugin messages to a project's Event Log tool window as IDE notifications. Every public
 * output method first checks isDevEcoWindowReady and returns silently when the project is null or
 * disposed, or when the window is missing. The asynchronous variants move the activation and
 * notification onto the Swing event thread. The "Directly" variants do the same work on the
 * calling thread. Plain messages go through a log-only notification group. Link messages use
 * LinkNotification or URLNotification, and the default callback either opens the proxy settings or
 * opens the clicked http link.
 */
package com.huawei.ide.common;

import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.UIUtils;
import com.intellij.notification.NotificationGroup;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;

/**
 * 输出Output面板
 */
public class DevEcoOutput {
    /**
     * 日志显示控制面板集合
     */
    private static Map<Project, OutputView> outputViewHashMap = new HashMap<>();
    /**
     * A log-only group records its notifications in the Event Log without a balloon popup.
     */
    private static final NotificationGroup LOGGING_NOTIFICATION = NotificationGroup.logOnlyGroup("HiAI");

    /**
     * 获取输出窗口
     */
    public static ToolWindow initOutput(Project project) {
        // Returns the same window as getToolWindow and does nothing else.
        return getToolWindow(project);
    }

    /**
     * 获取Event Log窗口
     *
     * @param project 开发环境变量
     * @return Event Log窗口
     */
    public static ToolWindow getToolWindow(Project project) {
        ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
        // The window is found by its Event Log title; null comes back when no window with that
        // title is registered for the project.
        return toolWindowManager.getToolWindow(Constants.TOOL_WINDOW_TITLE_EVENT);
    }


    /**
     * 获取日志控制显示面板
     *
     * @param project 开发环境变量
     * @return {@link OutputView}
     */
    public static OutputView getOutputView(@NotNull Project project) {
        // Returns null for any project that has no entry in the map.
        return outputViewHashMap.get(project);
    }

    /**
     * 输出Html到面板
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outHtmlToDevEcoOutput(@NotNull final Project project, String message) {
        devecoLog(project, message, MessageType.INFO);
    }

    /**
     * 输出文件到面板
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outTextToDevEcoOutput(@NotNull Project project, String message) {
        devecoLog(project, message, MessageType.INFO);
    }

    /**
     * devecoLog
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    private static void devecoLog(@NotNull Project project, String message, MessageType type) {
        // Despite its name, a true result means output is impossible, so the method returns
        // without logging anything.
        if (isDevEcoWindowReady(project)) {
            return;
        }
        // Activation and notification are posted to the Swing event thread, so this method can be
        // called from any thread; the message is shown later, not before return.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getToolWindow(project).activate(null);
                LOGGING_NOTIFICATION.createNotification(message, type).notify(project);
            }
        });
    }

    /**
     * 输出文件到面板 不需要异步线程执行
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outTextToDevEcoOutputDirectly(@NotNull Project project, String message) {
        // Runs on the calling thread with no hop to the Swing event thread.
        if (isDevEcoWindowReady(project)) {
            return;
        }
        ToolWindow toolWindow = getToolWindow(project);
        toolWindow.activate(null);
        LOGGING_NOTIFICATION.createNotification(message, MessageType.INFO).notify(project);
    }

    /**
     * 输出警告文字
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outWarningTextToDevEcoOutput(@NotNull final Project project, String message) {
        devecoLog(project, message, MessageType.ERROR);
    }

    /**
     * 输出文件到面板 不需要异步线程执行
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outWarningTextToDevEcoOutputDirectly(@NotNull Project project, String message) {
        if (isDevEcoWindowReady(project)) {
            return;
        }
        ToolWindow toolWindow = getToolWindow(project);
        toolWindow.activate(null);
        LOGGING_NOTIFICATION.createNotification(message, MessageType.ERROR).notify(project);
    }

    /**
     * 输出警告文字
     *
     * @param project 开发环境变量
     * @param message 消息
     */
    public static void outWarningTextToDevEcoOutput(@NotNull final Project project, String message, String openfile) {
        if (isDevEcoWindowReady(project)) {
            return;
        }
        // The openfile value is handed on as the link and becomes the link's title as well.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getToolWindow(project).activate(null);
                eventLogToLinkDef(project, message, openfile);
            }
        });
    }

    /**
     * 输出警告文字
     *
     * @param project 开发环境变量
     * @param message 消息
     * @param url     点击url
     * @param title   显示标题
     */
    public static void outWarningTextToDevEcoOutput(@NotNull final Project project, String message, String url, String title) {
        if (isDevEcoWindowReady(project)) {
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getToolWindow(project).activate(null);
                // The notification is built at ERROR level with the given url and title, and shown
                // on the event thread.
                URLNotification urlNotification = new URLNotification(message, url, title, NotificationType.ERROR);
                urlNotification.notify(project);
            }
        });
    }

    /**
     * 错误信息输出窗口并自动打开
     *
     * @param project 工程变量
     * @param message 错误信息
     */
    public static void showWarningActivateDevEcoOutput(Project project, String message) {
        outWarningTextToDevEcoOutput(project, message);
    }


    /**
     * 信息输出窗口并自动打开
     *
     * @param project 工程变量
     * @param message 信息
     */
    public static void showActivateDevEcoOutput(Project project, String message) {
        outTextToDevEcoOutput(project, message);
    }

    /**
     * 工程不可用或窗口不存在时返回 true
     *
     * @param project 工程变量
     * @return 是否不能输出
     */
    public static boolean isDevEcoWindowReady(Project project) {
        // A disposed project is treated like a missing one, so no window lookup is attempted on
        // it.
        if (project == null || project.isDisposed()) {
            return true;
        }
        ToolWindow devecoWindow = getToolWindow(project);
        if (devecoWindow == null) {
            return true;
        }
        return false;
    }

    public static void addLinkListener(Project mProject, HyperlinkListener mHyperlinkListener) {
        return;
    }

    public static void eventLogToLinkDef(@NotNull Project project, String message, String url) {
        // The url doubles as the visible title, and clicks go to the shared default callback.
        eventLogToLink(project, message, url, url, getCallback());
    }

    public static void eventLogToInfoLevelLinkDef(@NotNull Project project, String message, String url) {
        eventLogToInfoLevelLink(project, message, url, url, getCallback());
    }

    @NotNull
    private static LinkNotification.Callback getCallback() {
        return new LinkNotification.Callback() {
            @Override
            public void callback(String url) {
                // A link whose text equals the localized OPEN_PROXY message calls
                // UIUtils.setProxy. Any other value starting with "http" is opened as a URL, and
                // everything else, null included, is ignored.
                if (MessageBundle.message("OPEN_PROXY").equals(url)) {
                    UIUtils.setProxy();
                } else if (url != null && url.startsWith("http")) {
                    CommonUtils.openURL(url);
                }
            }

        };
    }

    public static void eventLogToLink(@NotNull Project project, String message, String link, String title, LinkNotification.Callback callback) {
        // Built at ERROR level; eventLogToInfoLevelLink below differs only in using INFORMATION.
        LinkNotification linkNotification = new LinkNotification(message, link, title, NotificationType.ERROR, callback);
        linkNotification.notify(project);
    }

    public static void eventLogToInfoLevelLink(@NotNull Project project, String message, String link, String title, LinkNotification.Callback callback) {
        LinkNotification linkNotification = new LinkNotification(message, link, title, NotificationType.INFORMATION, callback);
        linkNotification.notify(project);
    }

}
