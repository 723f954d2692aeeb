package com.huawei.ide.common;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class LinkNotification extends Notification {
    // The DevEco ToolKit Group ID
    private static final String DEVECO_TOOLKIT_NOTIFICATION_GROUP = "DevEco ToolKit";

    /**
     * LinkNotification
     *
     * @param content - show text.
     * @param link the url to jump to.
     * @param title show the hyperlink name.
     * @param notificationType the notification type.
     * @param callback the callback
     */
    public LinkNotification(String content, final String link, String title, NotificationType notificationType, Callback callback) {
        super(DEVECO_TOOLKIT_NOTIFICATION_GROUP, null, null, "", content, notificationType, null);

        /*
         * Add hyperlink label: title and open hyperlink: link.
         */
        addAction(new MyAnAction(title, callback, link));
    }

    /**
     * The callback interface
     */
    public interface Callback{
        /**
         * The callback method
         * @param url  the url
         */
        public void callback(String url);
    }

    private static class MyAnAction extends AnAction {
        private final Callback callback;
        private final String link;
        /**
         * MyAnAction
         * @param title  the title string
         * @param callback the callback
         * @param link the link passed to the callback
         */
        MyAnAction(String title, Callback callback, String link) {
            super(title);
            this.callback = callback;
            this.link = link;
        }

        /**
         * actionPerformed
         *
         * @param anActionEvent anActionEvent
         */
        @Override
        public void actionPerformed(AnActionEvent anActionEvent) {
            if (callback != null) {
                callback.callback(link);
            }
        }
    }
}
