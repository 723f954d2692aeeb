package com.huawei.harmony.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.ddmlib.IDevice;
import com.huawei.harmony.run.configuration.FitnessWatchDevice;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * Project Util
 *
 */
public final class ProjectUtil {
    /**
     * Path segments under a module's build directory; the lite one is used only for
     * FitnessWatchDevice targets and the rich one for all others.
     */
    private static final String LITE_JS_ASSETS_DIR =
            "/intermediates/res/debug/lite/assets/js/";
    private static final String RICH_JS_ASSETS_DIR =
            "/intermediates/res/debug/rich/assets/js/";
    private static final String CONFIG =
            "/src/main/config.json";
    private static final Logger LOG = Logger.getInstance(ProjectUtil.class);

    /**
     * to judge whether support the hap run
     * only the feature or entry module hap support run on the devices
     * @param project current project
     * @param module the module of the selected hap
     * @return whether support the hap run
     */
    public static boolean supportRun(Project project, Module module) {
        // The profile is looked up as <project base>/<module name>/src/main/config.json, so the
        // module directory name must match the module name.
        String projectBasePathPath = project.getBasePath();
        File file = Paths.get(projectBasePathPath, module.getName(), "src/main/config.json").toFile();
        // A module without a config.json is treated as not runnable rather than as an error.
        if (!file.exists()) {
            return false;
        }
        String jsonContent = null;
        try {
            jsonContent = FileUtils.readFileToString(file, "UTF-8");
        } catch (IOException e) {
            LOG.error(e.toString());
        }
        // A read failure leaves jsonContent null, so the method answers false instead of throwing.
        if (jsonContent == null || jsonContent.trim().isEmpty()) {
            return false;
        }
        JSONObject jsonObject = JSON.parseObject(jsonContent);
        JSONObject moduleObj = jsonObject.getJSONObject("module");
        JSONObject distroObj = moduleObj == null ? null : moduleObj.getJSONObject("distro");
        String moduleType = distroObj == null ? null : distroObj.getString("moduleType");
        // Only the "entry" and "feature" values of module.distro.moduleType count as runnable; any
        // other type returns false.
        if ("entry".equals(moduleType) || "feature".equals(moduleType)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为ACE工程
     * @param project current project
     * @return 是否为ACE工程
     */
    public static boolean isAceProject(Project project, IDevice device) {
        // With no core module the name becomes "", so the check falls back to the project's own
        // build directory.
        Module module = DebuggerUtils.getCoreModule(project);
        String moduleName = module == null ? "" : module.getName();
        String basePath = project.getBasePath();
        // The device kind chooses which assets directory counts as proof of a JS project.
        String jsAssetsDirPath = device instanceof FitnessWatchDevice
                ? LITE_JS_ASSETS_DIR : RICH_JS_ASSETS_DIR;
        File jsAssetsDir = Paths.get(Objects.requireNonNull(basePath), moduleName, "build",
                jsAssetsDirPath).toFile();
        // The check rests only on the existence of the build output, so it is true only after the
        // module has been built.
        return jsAssetsDir.exists();
    }

    /**
     * 判断是否为ACE模块
     * @param module 模块
     * @return 是否为ACE模块
     */
    public static boolean isAceModule(Module module, IDevice device) {
        // A null module is answered with false rather than an exception.
        if (module == null)
            return false;
        String jsAssetsDirPath = device instanceof FitnessWatchDevice
                ? LITE_JS_ASSETS_DIR : RICH_JS_ASSETS_DIR;
        String basePath = module.getProject().getBasePath();
        File jsAssetsDir = Paths.get(Objects.requireNonNull(basePath), module.getName(), "build",
                jsAssetsDirPath).toFile();
        return jsAssetsDir.exists();
    }

    /**
     * 判断是否为Native工程
     * @param project 工程
     * @return 是否为Native工程
     */
    public static boolean isNativeProject(Project project) {
        return !DebuggerUtils.getLocalSymbolDirs(project).isEmpty();
    }

    /**
     * 判断是否为natvie模块
     * @param module 模块
     * @return 是否为原生模块
     */
    public static boolean isNativeModule(Module module) {
        return DebuggerUtils.isNativeModule(module);
    }

    /**
     * Returns the module.deviceType array from the module's config.json, or null when that file
     * does not exist or cannot be read.
     */
    public static JSONArray getDeviceType(@NotNull Module module) {
        Objects.requireNonNull(module, "Module cannot be null.");
        String basePath = module.getProject().getBasePath();
        final String profilePath = Objects.requireNonNull(basePath) + "/"
                + module.getName() + "/src/main/config.json";
        // Optional.of never holds an empty value here, so the existence check below is the real
        // guard.
        Optional<File> optionalFile = Optional.of(FileUtils.getFile(profilePath));
        if (!optionalFile.get().exists()) {
            LOG.error(String.format(Locale.ENGLISH, "configJson not found in %s", profilePath));
            return null;
        }
        String jsonContent = null;
        try {
            jsonContent = FileUtils.readFileToString(Objects.requireNonNull(optionalFile.get()), "UTF-8");
        } catch (IOException e) {
            LOG.error(e.toString());
        }
        // When the read failed, jsonContent is still null, so null is returned instead of parsing.
        if (jsonContent == null || jsonContent.trim().isEmpty()) {
            return null;
        }
        JSONObject jsonObject = JSON.parseObject(jsonContent);
        JSONObject moduleObj = jsonObject.getJSONObject("module");
        return moduleObj == null ? null : moduleObj.getJSONArray("deviceType");
    }
    /**
     * to judge whether the project contains liteWearable device
     * @param module current module
     * @return whether the project contains liteWearable device
     */
    public static boolean isFitnessProject(@NotNull Module module) {
        JSONArray deviceTypes = getDeviceType(module);
        if (deviceTypes == null) {
            return false;
        }
        for (int i = 0; i < deviceTypes.size(); i++) {
            // Either "fitnessWatch" or "liteWearable" in deviceType marks the module as targeting
            // a lite watch.
            if (deviceTypes.get(i).equals("fitnessWatch") || deviceTypes.get(i).equals("liteWearable")) {
                return true;
            }
        }
        return false;
    }

    /**
     * to judge whether the project contains liteWearable device and another one
     * @param module current module
     * @return whether the project contains liteWearable device and another one
     */
    public static boolean isFitnessAndCrossDevice(@NotNull Module module) {
        JSONArray deviceTypes = getDeviceType(module);
        if (deviceTypes == null) {
            return false;
        }
        int size = deviceTypes.size();
        // A single-entry list is never cross-device, even when that entry is a watch type.
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (deviceTypes.get(i).equals("fitnessWatch") || deviceTypes.get(i).equals("liteWearable")) {
                    return true;
                }
            }
        }
        return false;
    }
}
