/*
 * Shows IDE balloon notifications under one title and turns a module directory into its JS source
 * and output paths.
 */
package com.huawei.ide.util

import com.huawei.ide.util.QjsConstants.JS_OUTPUT_PATH
import com.huawei.ide.util.QjsConstants.JS_SOURCE_PATH
import com.huawei.ide.util.QjsConstants.NOTIFICATION_TITLE
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import java.nio.file.Paths

object QjsUtils {
    fun notifyError(content: String) {
        // The title doubles as the notification group id, so all messages from here share one
        // group.
        Notifications.Bus.notify(
            Notification(
                NOTIFICATION_TITLE,
                NOTIFICATION_TITLE,
                content,
                NotificationType.ERROR
            )
        )
    }

    fun notifyInfo(content: String) {
        Notifications.Bus.notify(
            Notification(
                NOTIFICATION_TITLE,
                NOTIFICATION_TITLE,
                content,
                NotificationType.INFORMATION
            )
        )
    }

    fun getJsSourcePath(modulePath: String): String {
        // Paths.get joins and normalizes, so "/proj/app" gives "/proj/app/src/main/js", with the
        // trailing slash dropped and platform separators used.
        return Paths.get(modulePath, JS_SOURCE_PATH).toString()
    }

    fun getJsOutputPath(modulePath: String): String {
        return Paths.get(modulePath, JS_OUTPUT_PATH).toString()
    }
}
