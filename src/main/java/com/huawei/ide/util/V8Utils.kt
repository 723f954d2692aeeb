/*
 * Helpers for the V8 debugger UI. They give lower-case names of CDT remote object types and
 * subtypes, and post IDE notifications at error, warning or information severity. All three notify
 * methods build a Notification with the same group id and title and differ only in
 * NotificationType. Each one publishes at once through Notifications.Bus.
 */
package com.huawei.ide.util

import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectSubtype
import com.github.kklisura.cdt.protocol.types.runtime.RemoteObjectType
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications

object V8Utils {
    // Despite the name, returns the whole name in lower case
    fun uppercaseFirstLetter(type: RemoteObjectType): String {
        return type.toString().toLowerCase()
    }

    /**
     * Same lower-casing for subtypes; the result is whatever the enum's toString gives, in lower
     * case.
     */
    fun uppercaseFirstLetter(subtype: RemoteObjectSubtype): String {
        return subtype.toString().toLowerCase()
    }

    /**
     * Notifications.Bus.notify is called without a project, so the notification is not tied to any
     * open project.
     */
    fun notifyError(content: String) {
        Notifications.Bus.notify(Notification(V8Constants.NOTIFICATION_TITLE, V8Constants.NOTIFICATION_TITLE, content, NotificationType.ERROR))
    }

    /**
     * Same as notifyError, with WARNING severity.
     */
    fun notifyWarn(content: String) {
        Notifications.Bus.notify(Notification(V8Constants.NOTIFICATION_TITLE, V8Constants.NOTIFICATION_TITLE, content, NotificationType.WARNING))
    }

    /**
     * Same as notifyError, with INFORMATION severity.
     */
    fun notifyInfo(content: String) {
        Notifications.Bus.notify(Notification(V8Constants.NOTIFICATION_TITLE, V8Constants.NOTIFICATION_TITLE, content, NotificationType.INFORMATION))
    }
}
