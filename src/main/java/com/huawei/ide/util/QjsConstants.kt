/*
 * Shared strings; the two paths are module-relative and match the roots resolveModule builds.
 */
package com.huawei.ide.util

object QjsConstants {
    const val NOTIFICATION_TITLE = "QuickJs Debug"
    const val JS_SOURCE_PATH = "src/main/js/"
    const val JS_OUTPUT_PATH = "build/intermediates/res/debug/rich/assets/js/"
    const val COMPONENT_NAME = "default"
    const val QJS_ENTRY = "qjs_entry"
}
