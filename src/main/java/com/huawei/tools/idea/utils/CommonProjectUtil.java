package com.huawei.tools.idea.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.tools.idea.sdk.IdeSdks;
import com.google.common.base.Strings;
import com.huawei.common.HarmonyBundle;
import com.huawei.common.PathManipulate;
import com.huawei.tools.idea.npw.FormFactor;
import com.huawei.tools.idea.npw.model.NewModuleModel;
import com.huawei.tools.idea.sdk.IdeSdk;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.JdkUtil;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.UIUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * Common util which handle the project relation process.
 *
 */
public final class CommonProjectUtil {
    private static final Logger LOG = Logger.getInstance(CommonProjectUtil.class);

    /**
     * Lower case display name of the wearable form factor.
     */
    public static final String WEARABLE_LOWER_CASE = HarmonyBundle.message("formfactor.wearable.display.name.lower.case");

    /**
     * Parameter value for lite wearable
     */
    public static final String LITE_WEARABLE_LOWER_CASE = HarmonyBundle.message("formfactor.wearable.lite.display.name.lower.case");

    /**
     * XML parser feature disallowing doctype declarations.
     */
    public static final String DISALLOW_DOCTYPE_DECL = "http://apache.org/xml/features/disallow-doctype-decl";
    /**
     * XML parser feature for external general entities.
     */
    public static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";
    /**
     * XML parser feature for external parameter entities.
     */
    public static final String EXTERNAL_PARAMETER_ENTITIES = "http://xml.org/sax/features/external-parameter-entities";

    /**
     * Saved harmony package key.
     */
    public static final String PROPERTIES_HARMONY_PACKAGE_KEY = "SAVED_HARMONY_PACKAGE";

    /**
     * Default formfactor.
     */
    public static final String DEFAULT_FORMFACTOR = "default";

    /**
     * Harmony Sdk dependency name.
     */
    public static final String HARMONY_SDK_NAME = "SDK";

    /**
     * Harmony Sdk path key.
     */
    public static final String HUAWEI_SDK_PATH_KEY = "huawei.sdk.location";

    /**
     * Huawei sdk directory property.
     */
    public static final String HUAWEI_SDK_DIR = "hwsdk.dir";
    /**
     * node.js directory property.
     */
    public static final String NODE_JS_DIR = "nodejs.dir";
    /**
     * native directory property.
     */
    public static final String NATIVE_DIR = "native.dir";

    /**
     * HarmoyOS Jar.
     */
    public static final String HARMONYOS_JAR = "ohos.jar";

    /**
     * Template default value unset.
     */
    public static final String TEMPLATE_DEFAULT_VALUE = "unset";
    /**
     * nod js home.
     */
    public static final String NODE_HOME = System.getenv("NODE_HOME");
    /**
     * OS path.
     */
    public static final String OS_PATH = System.getenv("PATH");
    /**
     * semicolon.
     */
    public static final String SEMICOLON = ";";

    /**
     * IDE SDKs Instance.
     */
    public static final IdeSdks IDE_SDKS_INSTANCE = IdeSdks.getInstance();
    /**
     * Os_java_home.
     */
    public static final String OS_JAVA_HOME = System.getenv("JAVA_HOME");
    /**
     * Feature module type string.
     */
    public static final String FEATURE_MODULE_TYPE = "feature";
    /**
     * Entry module type string.
     */
    public static final String ENTRY_MODULE_TYPE = "entry";
    /**
     * Har module type string.
     */
    public static final String HAR_MODULE_TYPE = "har";
    /**
     * Module attribute.
     */
    public static final String ATTR_MODULE = "module";
    /**
     * Package name.
     */
    public static final String ATTR_PACKAGE = "package";
    /**
     * Distro attribute.
     */
    public static final String ATTR_DISTRO = "distro";
    /**
     * Device name.
     */
    public static final String ATTR_DEVICE_TYPE = "deviceType";

    /**
     * Module Type.
     */
    public static final String ATTR_MODULE_TYPE = "moduleType";
    /**
     * Comma string.
     */
    public static final String COMMA = ",";
    /**
     * Delimiter string with comma.
     */
    public static final String DELIMITER_WITH_COMMA = "\", \"";
    /**
     * Base path of config json.
     */
    public static final String SRC_MAIN_CONFIG_JSON = "/src/main/config.json";

    /**
     * Name of config json
     */
    public static final String CONFIG_JSON = "config.json";

    /**
     * Recent package key
     */
    public static final String RECENT_PACKAGE_KEY = "ohos.template.packageName";

    /**
     * Native project.
     */
    public static final String NATIVE = "native";
    /**
     * JS Project.
     */
    public static final String JS = "js";
    /**
     * FILE_SEPERATOR.
     */
    public static final String FILE_SEPERATOR = "/";
    /**
     * Empty string .
     */
    public static final String EMPTY = "";

    /**
     * Js page string
     */
    public static final String JS_PAGES_FOLDER = "pages";

    /**
     * Validate jdk path while launching
     *
     * @return true if valid jdk path
     */
    public static boolean validateJDK() {
        File jdkPath = IDE_SDKS_INSTANCE.getJdkPath();
        if (jdkPath != null && JdkUtil.checkForJdk(jdkPath)) {
            return true;
        }
        if (OS_JAVA_HOME != null && JdkUtil.checkForJdk(OS_JAVA_HOME)) {
            UIUtil.invokeLaterIfNeeded(() -> ApplicationManager.getApplication().runWriteAction(() -> {
                IDE_SDKS_INSTANCE.setJdkPath(new File(PathManipulate.getPath(OS_JAVA_HOME)));
            }));
            return true;
        }
        return false;
    }

    /**
     * Validate sdk path while launching
     *
     * @return true if valid sdk path
     */
    public static boolean validateSDK() {
        String sdkLocation = PropertiesComponent.getInstance().getValue(HUAWEI_SDK_PATH_KEY);
        if (Strings.isNullOrEmpty(sdkLocation)) {
            return false;
        }
        return IdeSdk.isValidSdkPath(new File(sdkLocation));
    }

    /**
     * It will calculate module type by platform type (Lite wearable, phone, tv, wearable).
     *
     * @param model model for user input.
     * @return module Type.
     */
    public static String calculateModuleType(Project project, NewModuleModel model) {
        if (model.isLibrary().get()) {
            return HAR_MODULE_TYPE;
        }
        return calculateModuleType(project, model.getSupportPlatformsList().get(0));
    }

    /**
     * It will calculate module type by platform type (Lite wearable, phone, tv, wearable).
     *
     * @param formFactor module platform type.
     * @return module Type.
     */
    public static String calculateModuleType(Project project, String formFactor) {
        String deviceName = formFactor.toLowerCase(Locale.ENGLISH).replace(LITE_WEARABLE_LOWER_CASE,
                FormFactor.LITE_WEARABLE.id);
        long moduleNum = Arrays.stream(ModuleManager.getInstance(project).getModules())
                .filter(module -> {
                    if (module.getModuleFile() == null) {
                        return false;
                    }
                    if (module.getModuleFile().getParent() == null || module.getModuleFile().getParent().getCanonicalPath()
                            == null) {
                        return false;
                    }
                    File file = Paths.get(module.getModuleFile().getParent().getCanonicalPath(),
                            SRC_MAIN_CONFIG_JSON).toFile();
                    if (!file.exists()) {
                        return false;
                    }
                    ConfigJsonManager manager = ConfigJsonManager.INSTANCE;
                    String deviceType = manager.getDeviceType(file);
                    String moduleType = manager.getModuleType(file);
                    if (moduleType == null || deviceType == null) {
                        return false;
                    }
                    return deviceType.contains(deviceName) && moduleType.equals(ENTRY_MODULE_TYPE);
                }).count();
        return moduleNum >= 1 ? FEATURE_MODULE_TYPE : ENTRY_MODULE_TYPE;
    }

    /**
     * Get module type from HarmonyProfile.json
     *
     * @param harmoyProfile harmonyProfie.json
     * @return module type
     */
    public static Optional<String> calculateModuleType(File harmoyProfile) {
        String moduleType = null;
        try {
            String text = new String(Files.readAllBytes(harmoyProfile.toPath()), StandardCharsets.UTF_8);
            JSONObject jsonObject = JSON.parseObject(text);
            JSONObject distro = jsonObject.getJSONObject(ATTR_MODULE).getJSONObject(ATTR_DISTRO);
            moduleType = distro.getString(ATTR_MODULE_TYPE);
        } catch (IOException | NullPointerException | JSONException e) {
            LOG.error("Get module type from HarmonyProfile.json failed.");
        }
        return Optional.ofNullable(moduleType);
    }

    /**
     * Get Entry module with specified formFactors
     *
     * @param project        current project
     * @param supportPlatforms formFactors
     * @return formFactors corresponded entry modules
     */
    public static String getEntriesForFeatureModule(Project project, List<String> supportPlatforms) {
        String entries = Arrays.stream(ModuleManager.getInstance(project).getModules())
                .filter(module -> {
                    if (Strings.isNullOrEmpty(getModulePath(module))) {
                        return false;
                    }
                    File file = getConfigJsonFile(module);
                    if (!file.exists()) {
                        return false;
                    }
                    ConfigJsonManager manager = ConfigJsonManager.INSTANCE;
                    String deviceType = manager.getDeviceType(file);
                    if (ENTRY_MODULE_TYPE.equals(manager.getModuleType(file)) && deviceType != null) {
                        for (String platform : supportPlatforms) {
                            if (deviceType
                                    .contains(platform.toLowerCase(Locale.ENGLISH)
                                            .replace(LITE_WEARABLE_LOWER_CASE, FormFactor.LITE_WEARABLE.id))) {
                                return true;
                            }
                        }
                    }
                    return false;
                }).map(Module::getName).collect(Collectors.joining(","));
        return entries;
    }

    /**
     * Validate nodejs path while launching
     *
     * @return true if valid nodejs sdk path
     */
    public static boolean validateNodeJSPath() {
        String nodeJsLocation = PropertiesComponent.getInstance()
                .getValue(HarmonyBundle.message("ace.nodejs.path"));
        if (!Strings.isNullOrEmpty(nodeJsLocation)) {
            return isValidNodeJSPath(nodeJsLocation);
        }

        if (isValidNodeJSPath(nodeJsLocation)) {
            return true;
        }

        Path nodePath = SystemInfo.isWindows ? Paths.get(PathManipulate.getPath(System.getenv("SystemDrive")),
                "Program Files", "nodejs") : null;
        if (nodePath != null && isValidNodeJSPath(nodePath.toString())) {
            PropertiesComponent.getInstance().setValue(HarmonyBundle.message("ace.nodejs.path"),
                    nodePath.toString());
            return true;
        }

        if (isValidNodeJSPath(NODE_HOME)) {
            PropertiesComponent.getInstance().setValue(HarmonyBundle.message("ace.nodejs.path"),
                    NODE_HOME);
            return true;
        }
        if (OS_PATH != null) {
            String[] paths = OS_PATH.split(File.pathSeparator);
            for (String path : paths) {
                if (isValidNodeJSPath(path)) {
                    PropertiesComponent.getInstance().setValue(HarmonyBundle.message("ace.nodejs.path"),
                            path);
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * validate if the nodejs path is valid
     *
     * @param nodeJsPath nodejs path
     * @return is valid nodejs path
     */
    public static boolean isValidNodeJSPath(String nodeJsPath) {
        if (!Strings.isNullOrEmpty(nodeJsPath)) {
            return new File(PathManipulate.getPath(nodeJsPath), SystemInfo.isWindows ? "node.exe" : "node").exists();
        }

        return false;
    }

    /**
     * Get device type from HarmonyProfile.json
     *
     * @param harmonyProfile harmonyProfie.json
     * @return device type
     */
    public static String getDeviceType(File harmonyProfile) {
        try {
            String text = new String(Files.readAllBytes(harmonyProfile.toPath()), StandardCharsets.UTF_8);
            JSONObject jsonObject = JSON.parseObject(text);
            JSONObject moduleAttr = jsonObject.getJSONObject(ATTR_MODULE);
            return String.valueOf(moduleAttr.getJSONArray(ATTR_DEVICE_TYPE).get(0));
        } catch (IOException | NullPointerException | JSONException e) {
            LOG.error(e.getMessage());
        }
        return "";
    }

    /**
     * Check whether the path has a js directory segment
     *
     * @param path js file path
     * @return true if path contains js
     */
    public static boolean isJSDirectory(String path) {
        if (path != null && path.contains(JS)) {
            String[] jsPaths = path.split(FILE_SEPERATOR);
            return Arrays.stream(jsPaths).anyMatch(s -> s.equals(JS));
        }
        return false;
    }

    /**
     * The file whether is .ipr
     *
     * @param file the IDE file
     * @return Whether is .ipr file
     */
    public static boolean isIprFile(VirtualFile file) {
        return "ipr".equalsIgnoreCase(file.getExtension());
    }

    /**
     * Delete old .idea/caches
     *
     * @param projectPath project root path
     */
    public static void deleteOldIdeaCaches(String projectPath) {
        Path ideaCachesPath = Paths.get(projectPath, ".idea", "caches");
        if (!FileUtil.delete(ideaCachesPath.toFile())) {
            LOG.warn("Delete .idea/cache " + ideaCachesPath.toFile().getName() + " failed!");
        }
    }

    /**
     * Return config.json file
     *
     * @param module module to find config json
     * @return config.json
     */
    public static File getConfigJsonFile(Module module) {
        if (module == null
                || module.getModuleFile() == null
                || module.getModuleFile().getParent() == null
                || module.getModuleFile().getParent().getCanonicalPath() == null) {
            throw new IllegalArgumentException("modue is illegal.");
        }
        return new File(module.getModuleFile().getParent().getCanonicalPath(), SRC_MAIN_CONFIG_JSON);
    }

    /**
     * Return module path
     *
     * @param module current module
     * @return root path of module
     */
    public static String getModulePath(Module module) {
        if (module == null
                || module.getModuleFile() == null
                || module.getModuleFile().getParent() == null) {
            return "";
        }
        return module.getModuleFile().getParent().getCanonicalPath();
    }
}
