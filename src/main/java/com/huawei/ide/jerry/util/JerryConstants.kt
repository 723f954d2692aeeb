package com.huawei.ide.jerry.util

import com.intellij.ui.IconManager
import javax.swing.Icon

/**
 * global constants
 */
object JerryConstants {

    /**
     * jerry server directory name
     */
    const val JERRY_SERVER_DIR = "jerry-debug-server"

    /**
     * ace debug plugin id
     */
    const val ACE_DEBUG_PLUGIN_ID = "com.huawei.ace-debug-support"

    /**
     * previewer plugin id
     */
    const val PREVIEWER_PLUGIN_ID = "com.huawei.simulate-previewer"

    /**
     * huawei sdk location conf key
     */
    const val HUAWEI_SDK_PATH_KEY = "huawei.sdk.location"

    /**
     * node.js location conf key
     */
    const val NODE_JS_PATH_KEY = "ace.nodejs.path"

    /**
     * invalid process id
     */
    const val INVALID_PROCESS_ID = -1

    /**
     * notification title
     */
    const val NOTIFICATION_TITLE = "Jerry Launcher"

    /**
     * gradle task of building js
     */
    const val JERRY_BUILD_TASK_NAME = "compileDebugJsWithNodeJs"


    /**
     * jerry entry file name
     */
    const val BUILD_DONE_FLAG_FILE_NAME = "app.js"


    /**
     * empty string, ""
     */
    const val EMPTY = ""


    /**
     * adapter default port base
     */
    const val DEFAULT_ADAPTER_PORT_BASE = 4711

    /**
     * previewer default port base
     */
    const val DEFAULT_PREVIEWER_PORT_BASE = 5001


    private fun load(path: String): Icon {
        return IconManager.getInstance().getIcon(path, JerryUtils::class.java)
    }

    @JvmStatic
    val DARK_HOT_RELOAD_ENABLE_ICON = load("/icons/dark/icon-hotreload-enable.svg")
    @JvmStatic
    val DARK_HOT_RELOAD_DISABLE_ICON = load("/icons/dark/icon-hotreload-disable.svg")
    @JvmStatic
    val DARK_RESTART_COMPILE_ICON = load("/icons/dark/icon-restart-compiling.svg")
    @JvmStatic
    val LIGHT_HOT_RELOAD_ENABLE_ICON = load("/icons/light/icon-hotreload-enable.svg")
    @JvmStatic
    val LIGHT_HOT_RELOAD_DISABLE_ICON = load("/icons/light/icon-hotreload-disable.svg")
    @JvmStatic
    val LIGHT_RESTART_COMPILE_ICON = load("/icons/light/icon-restart-compiling.svg")
}
