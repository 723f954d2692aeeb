/*
 * NOTIFICATION_TITLE serves as both group id and title for V8Utils notifications.
 */
package com.huawei.ide.util

object V8Constants {
    const val V8_ENTRY = "v8_entry"
    const val NOTIFICATION_TITLE = "V8 Debug"
}
