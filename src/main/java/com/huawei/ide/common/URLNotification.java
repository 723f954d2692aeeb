package com.huawei.ide.common;

import com.intellij.ide.BrowserUtil;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import org.apache.commons.lang.StringUtils;

/**
 * URL Notification
 */
public class URLNotification extends Notification {
    // The DevEco ToolKit Group ID
    private static final String DEVECO_TOOLKIT_NOTIFICATION_GROUP = "DevEco ToolKit";
    /**
     * The webURL for open the browser
     */
    private String webURL;

    /**
     * URLNotification
     *
     * @param content - show text.
     * @param link the url to jump to.
     * @param title show the hyperlink name.
     * @param notificationType the notification type.
     */
    public URLNotification(String content, final String link, String title, NotificationType notificationType) {
        super(DEVECO_TOOLKIT_NOTIFICATION_GROUP, null, null, "", content, notificationType, null);
        webURL = link;
        addAction(new AnAction(title) {
            /**
             * actionPerformed
             *
             * @param anActionEvent anActionEvent
             */
            @Override
            public void actionPerformed(AnActionEvent anActionEvent) {
                if (!StringUtils.isEmpty(webURL)) {
                    BrowserUtil.open(webURL);
                }
            }
        });
    }
}
