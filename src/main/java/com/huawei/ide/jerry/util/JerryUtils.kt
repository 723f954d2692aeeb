/*
 * Resolves the paths and external tools the launcher needs: plugin and server directories, SDK and
 * Node.js homes from application properties, SDK component folders that may be downloaded on
 * demand, and the module's built JS bundle folder. It also posts IDE notifications and runs
 * external commands. A command runs either detached, with its output passed through and its
 * process id returned, or blocking until exit, with its merged output captured. The nested result
 * type carries the exit code and that output.
 */
package com.huawei.ide.jerry.util

import com.huawei.common.HarmonyBuildFileKey
import com.huawei.common.HarmonyGradleBuildFile
import com.huawei.ide.jerry.util.JerryConstants.ACE_DEBUG_PLUGIN_ID
import com.huawei.ide.jerry.util.JerryConstants.BUILD_DONE_FLAG_FILE_NAME
import com.huawei.ide.jerry.util.JerryConstants.HUAWEI_SDK_PATH_KEY
import com.huawei.ide.jerry.util.JerryConstants.JERRY_SERVER_DIR
import com.huawei.ide.jerry.util.JerryConstants.NODE_JS_PATH_KEY
import com.huawei.ide.jerry.util.JerryConstants.NOTIFICATION_TITLE
import com.huawei.ide.jerry.util.JerryConstants.PREVIEWER_PLUGIN_ID
import com.huawei.sdkinfo.api.SdkInfoHandler
import com.intellij.execution.process.OSProcessUtil
import com.intellij.ide.plugins.PluginManager
import com.intellij.ide.util.PropertiesComponent
import com.intellij.notification.Notification
import com.intellij.notification.NotificationType
import com.intellij.notification.Notifications
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.application.ReadAction
import com.intellij.openapi.extensions.PluginId
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.io.FileUtil
import com.intellij.util.SystemProperties
import com.intellij.util.io.exists
import org.apache.commons.io.FileUtils
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.nio.file.Paths
import java.util.Collections
import java.util.Optional

/**
 * util
 *
 */
object JerryUtils {

    @JvmStatic
    fun getJerryServerBasePath(): String? {
        // The lookup order is the server folder inside the ace debug plugin if it is an existing
        // directory, then the IDE home, then the user home; the user home path is returned without
        // checking that it exists.
        val aceDebugPluginPath = getPluginPath(ACE_DEBUG_PLUGIN_ID)

        if (aceDebugPluginPath.isPresent) {
            val aceFile = FileUtils.getFile(aceDebugPluginPath.get(), JERRY_SERVER_DIR)
            if (aceFile.exists() && aceFile.isDirectory) {
                return FileUtil.toCanonicalPath(aceFile.path)
            }
        }

        val ideHome = PathManager.getHomePath()
        var serverBase = FileUtils.getFile(ideHome, JERRY_SERVER_DIR)
        if (!serverBase.exists() || !serverBase.isDirectory) {
            serverBase = FileUtils.getFile(SystemProperties.getUserHome(), JERRY_SERVER_DIR)
        }

        return FileUtil.toCanonicalPath(serverBase.path)
    }

    /**
     * Returns an empty string when the previewer plugin is not installed or has no path.
     */
    fun getPreviewerPluginPath(): String {
        val pluginPath = getPluginPath(PREVIEWER_PLUGIN_ID)
        return if (pluginPath.isPresent) {
            pluginPath.get()
        } else {
            ""
        }
    }

    /**
     * get the path of plugin which's id is [pluginId]
     *
     * @param pluginId plugin id
     * @return plugin path
     */
    private fun getPluginPath(pluginId: String): Optional<String> {
        // The result is empty when the plugin is unknown or has no path, since Optional.map turns
        // a null result into an empty Optional.
        return Optional.ofNullable(PluginManager.getPlugin(PluginId.getId(pluginId)))
                .map { plugin -> plugin.path?.let { FileUtil.toCanonicalPath(it.path) } }
    }

    /**
     * An unset property yields an empty string rather than null, and getNodeHome follows the same
     * rule for the Node.js key.
     */
    private fun getSdkHome(): String {
        val component = PropertiesComponent.getInstance()
        return if (component.getValue(HUAWEI_SDK_PATH_KEY) != null) {
            component.getValue(HUAWEI_SDK_PATH_KEY)!!
        } else {
            ""
        }
    }

    fun getNodeHome(): String {
        val component = PropertiesComponent.getInstance()
        return if (component.getValue(NODE_JS_PATH_KEY) != null) {
            component.getValue(NODE_JS_PATH_KEY)!!
        } else {
            ""
        }
    }

    fun getAceLoaderHome(module: Module): String {
        return getSdkComponentHome(module, "js")
    }

    fun getSimulatorHome(module: Module): String {
        return getSdkComponentHome(module, "previewer")
    }

    /**
     * get one component home dir, if the required component
     * was not downloaded, download it.
     *
     * @param module the moudle which the component home dir is required.
     *
     * @return [base]/[componentName]/[version]
     */
    private fun getSdkComponentHome(module: Module, componentName: String): String {
        // The compile SDK version is read from the module's build file inside a read action. It
        // defaults to 3 when the file is absent or the value is not an Int. The handler may
        // download the component before it returns the version map. With SDK home /sdk, component
        // js and resolved version v, the result is /sdk/js/v.
        val sdkHome = getSdkHome()
        val componentVersionMap = SdkInfoHandler(sdkHome, null, IdeaProxy())
                .checkAndDownloadSdk(Collections.singletonList(componentName), ReadAction.compute<Int, RuntimeException> {
                    HarmonyGradleBuildFile.get(module)?.getHarmonyKeyValue(HarmonyBuildFileKey.COMPILE_SDK_VERSION) as? Int ?: 3
                })
        // This default is used when the handler's map has no entry for the component.
        val previewerVersion = componentVersionMap.getOrDefault(componentName, "3.0.0.80")

        return Paths.get(sdkHome, componentName, previewerVersion.toString()).toString()
    }

    /**
     * For module path /p/entry this gives
     * /p/entry/build/intermediates/res/debug/lite/assets/js/default; checkEntryFile looks for
     * app.js in this same folder, so both depend on this layout.
     */
    fun getJsBundleBasePath(modulePath: String): String {
        return Paths.get(modulePath, "build", "intermediates", "res", "debug", "lite", "assets", "js", "default").toString()
    }

    fun notifyError(content: String) {
        Notifications.Bus.notify(Notification(NOTIFICATION_TITLE, NOTIFICATION_TITLE, content, NotificationType.ERROR))
    }

    fun notifyInfo(content: String) {
        Notifications.Bus.notify(Notification(NOTIFICATION_TITLE, NOTIFICATION_TITLE, content, NotificationType.INFORMATION))
    }

    /**
     *
     * check the js entry file(app.js) exists then
     * return true, otherwise, return false
     *
     * @param modulePath module path
     *
     */
    fun checkEntryFile(modulePath: String): Boolean {

        val path = Paths.get(getJsBundleBasePath(modulePath), BUILD_DONE_FLAG_FILE_NAME)

        return path.exists()
    }

    @JvmStatic
    fun executeNodeCommand(commands: List<String>, dir: File): Int {
        val processBuilder = ProcessBuilder()
        processBuilder.directory(dir)
        processBuilder.command(commands)
        processBuilder.redirectErrorStream(true)
        processBuilder.redirectOutput(ProcessBuilder.Redirect.INHERIT)

        // Does not wait for the process: stderr is merged into stdout and both go to the IDE's own
        // output, and the returned OS process id is what ShellUtils.killProcess takes to stop it
        // later.
        val myProcess = processBuilder.start()
        return OSProcessUtil.getProcessID(myProcess)
    }

    @JvmStatic
    fun executeCommand(commands: List<String>, dir: File): ExecuteResult {
        val processBuilder = ProcessBuilder()
        processBuilder.directory(dir)
        processBuilder.command(commands)
        processBuilder.redirectErrorStream(true)

        // Blocks the caller until the command exits, and the output is decoded with the platform
        // default charset.
        val myProcess = processBuilder.start()
        val inputStreamReader = InputStreamReader(myProcess.inputStream, Charset.defaultCharset())
        val bufferedReader = BufferedReader(inputStreamReader)
        // drain the output before waiting, so a full pipe buffer cannot block the process
        val s = bufferedReader.use { it.readText() }
        return ExecuteResult(myProcess.waitFor(), s)
    }

    class ExecuteResult(val exitCode: Int, val executeOut: String)
}
