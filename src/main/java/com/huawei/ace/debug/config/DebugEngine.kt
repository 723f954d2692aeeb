/*
 * Maps a device type string to the script engine used for debugging, and any unlisted or unknown
 * type falls back to V8.
 */
package com.huawei.ace.debug.config

enum class DebugEngine {
    JERRY_SCRIPT, QUICK_JS, V8;

    companion object {
        fun getDebugEngine(deviceType: String): DebugEngine {
            return when (deviceType) {
                "smartVision", "fitnessWatch", "liteWearable" -> JERRY_SCRIPT
                "watch", "wearable", "smartWatch", "tv" -> QUICK_JS
                else -> V8
            }
        }
    }
}
