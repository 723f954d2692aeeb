/*
 * Holds the target of the current launch in one shared instance: build path, module and run config
 * names, bundle name, chosen ability name and type, a JS flag, and whether the launch may proceed.
 * init takes the paths from the module's JavaFacet and then calls update, except for cross-device
 * fitness projects on non-watch devices. update reads config.json, parses it with fastjson, and
 * clears canExecute on any missing piece, reporting each problem through DebuggerUtils. parse
 * picks the ability that handles "action.system.home", or the only ability, as the one to launch.
 * Fields that a call does not reassign keep the values from the previous launch.
 */
package com.huawei.harmony.run;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.tools.idea.gradle.project.facet.java.JavaFacet;
import com.android.tools.idea.run.DeviceFutures;
import com.huawei.harmony.utils.DebuggerUtils;
import com.huawei.harmony.utils.DeviceType;
import com.huawei.harmony.utils.ProjectUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;

import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.NotNull;

public class LaunchAppInfo {
    private static final Logger LOG = Logger.getInstance(LaunchAppInfo.class);
    /**
     * Created eagerly; the private constructor means every caller shares this instance.
     */
    private static final LaunchAppInfo INSTANCE = new LaunchAppInfo();
    private String myAbilityType = null;
    /**
     * Only init sets this to true; update and parse can only clear it.
     */
    private boolean canExecute = true;
    private boolean isFitnessProject;
    private String myPackageName;
    private String myBuildPath;
    private String myRunConfigName; // the name of the run configuration
    private String myModuleName;
    /**
     * Name of the ability to launch, package-qualified unless kept as written; it is null when no
     * ability matched.
     */
    private String myShellName;
    private Module myModule;
    private boolean isDeployMultiHap;
    private boolean isJs;

    private LaunchAppInfo() {
    }

    public static LaunchAppInfo getInstance() {
        return INSTANCE;
    }

    /**
     * The config name overrides the module-name default, and it is assigned even when the inner
     * init returned early because the facet was missing.
     */
    public void init(Module module, Boolean isDeployMultiHap, DeviceFutures myDeviceFutures, String configName) {
        init(module, isDeployMultiHap, myDeviceFutures);
        myRunConfigName = configName;
    }

    public void init(Module module, Boolean isDeployMultiHap, DeviceFutures myDeviceFutures) {
        JavaFacet javaFacet = JavaFacet.getInstance(module);
        // Without a facet, no other field is updated.
        if (javaFacet == null) {
            canExecute = false;
            DebuggerUtils.notifyError("Module missing.");
            return;
        }
        myBuildPath = javaFacet.getConfiguration().BUILD_FOLDER_PATH;
        myModuleName = javaFacet.getModule().getName();
        myRunConfigName = myModuleName;
        myModule = module;
        this.isDeployMultiHap = isDeployMultiHap;
        canExecute = true;
        // substringBeforeLast cuts at the last "/build". For example, "/p/entry/build" gives
        // "/p/entry/src/main/config.json"; a path with no "/build" is kept whole.
        String profilePath = StringUtils.substringBeforeLast(myBuildPath, "/build") + "/src/main/config.json";
        isFitnessProject = ProjectUtil.isFitnessProject(module);
        // Such projects are read later by HarmonyRunState.execute from the build output instead.
        if (ProjectUtil.isFitnessAndCrossDevice(module) && !DeviceType.isFitnessWatchDevice(myDeviceFutures)) {
            return;
        }
        update(profilePath, myDeviceFutures);
    }

    public void update(@NotNull String profilePath, DeviceFutures myDeviceFutures) {
        Objects.requireNonNull(profilePath, "profilePath cannot be null.");
        Optional<File> optionalFile = Optional.of(FileUtils.getFile(profilePath));
        // A missing file is logged and marks the launch as not executable.
        if (!optionalFile.get().exists()) {
            LOG.error(String.format(Locale.ENGLISH, "profileJson not found in %s", profilePath));
            canExecute = false;
            return;
        }

        String jsonContent = null;
        try {
            jsonContent = FileUtils.readFileToString(Objects.requireNonNull(optionalFile.get()), "UTF-8");
        } catch (IOException e) {
            LOG.error(e.toString());
        }

        // Stays null only when the read threw, so a read error is reported as an empty file, as is
        // blank content.
        if (StringUtils.isBlank(jsonContent)) {
            DebuggerUtils.notifyError("The config.json file is empty.");
            canExecute = false;
            return;
        }

        // parse may clear canExecute on its own without leaving the package name null.
        parse(profilePath, jsonContent);

        if (myPackageName == null) {
            DebuggerUtils.notifyError("The package attribute does not exist.");
            canExecute = false;
            return;
        }

        // Checking canExecute avoids a second message after parse has already reported a problem;
        // watch devices do not need an ability type or name.
        if (canExecute && !DeviceType.isFitnessWatchDevice(myDeviceFutures) && (myAbilityType == null || myShellName == null)) {
            DebuggerUtils.notifyError("The abilitieType or abilityName attribute does not exist.");
            canExecute = false;
        }
    }

    /**
     * Sets the package name from app.bundleName before any other check, so it is set even when a
     * later check fails. It returns early when module or distro is missing, when moduleType is
     * "har", or when abilities is missing; in those cases the ability fields are not reassigned.
     */
    private void parse(String profilePath, String jsonContent) {
        String packageName;
        String abilitieType = null;
        String abilityName = null;
        JSONObject jsonObject = JSON.parseObject(jsonContent);
        JSONObject appJson = jsonObject.getJSONObject("app");
        myPackageName = appJson.getString("bundleName");

        JSONObject moduleObj = jsonObject.getJSONObject("module");
        if (moduleObj == null || moduleObj.getJSONObject("distro") == null) {
            canExecute = false;
            DebuggerUtils.notifyError("The module or distro attribute does not exist.");
            return;
        }
        // True whenever the module has a "js" array, even an empty one.
        isJs = (moduleObj.getJSONArray("js") != null);
        packageName = moduleObj.getString("package");
        JSONArray abilities = moduleObj.getJSONArray("abilities");

        String moduleType = moduleObj.getJSONObject("distro").getString("moduleType");
        if (moduleType.equals("har")) {
            canExecute = false;
            DebuggerUtils.notifyError("The current feature type does not support running or debugging.");
            return;
        }

        if (abilities == null) {
            canExecute = false;
            DebuggerUtils.notifyError("The abilities attribute does not exist.");
            return;
        }

        int size = abilities.size();

        for (int i = 0; i < size; i++) {
            JSONObject ability = abilities.getJSONObject(i);
            // The first ability with the home action wins, and a sole ability is taken even
            // without skills. If none matches, both ability fields become null.
            if (isMainAbility(ability) || size == 1) {
                abilityName = ability.get("name").toString();
                // The minus one drops the slash before the file name. For example,
                // "/p/entry/src/main/config.json" gives "/p/entry/src/main", so the Java root is
                // "/p/entry/src/main/java".
                int configIdx = profilePath.lastIndexOf("config.json") - 1;
                String tempPath = StringUtils.substring(profilePath, 0, configIdx);
                File moduleFile = Paths.get(tempPath, "java").toFile();
                // Fitness projects keep the name as written, as do names that already resolve to a
                // source file. Otherwise, package "com.example.app" turns ".MainAbility" or
                // "MainAbility" into "com.example.app.MainAbility".
                if (!isFitnessProject && !isContainModuleName(moduleFile, abilityName)) {
                    if (abilityName.startsWith(".")) {
                        abilityName = packageName + abilityName;
                    } else {
                        abilityName = packageName + "." + abilityName;
                    }
                }
                abilitieType = ability.get("type").toString();
                break;
            }
        }
        myAbilityType = abilitieType;
        myShellName = abilityName;
    }

    /**
     * Maps the ability name to a source path under the canonical Java root. For example,
     * ".a.b.Main" becomes "a/b/Main.java", and the result is whether that file exists.
     */
    private boolean isContainModuleName(File abilityModuleFile, String abilityName) {
        String abilityTempName = null;
        if (abilityName.startsWith(".")) {
            abilityTempName = abilityName.substring(1);
        } else {
            abilityTempName = abilityName;
        }
        String abilityPath = abilityTempName.replace('.', '/') + ".java";
        String modulePath = null;
        try {
            modulePath = abilityModuleFile.getCanonicalPath();
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
        File file = Paths.get(modulePath, "/", abilityPath).toFile();
        return file.exists();
    }

    /**
     * Returns true when any skill's "actions" array contains "action.system.home"; skills without
     * actions are skipped.
     */
    private boolean isMainAbility(JSONObject ability) {
        JSONArray skills = ability.getJSONArray("skills");
        if (skills == null) {
            return false;
        }

        for (int i = 0; i < skills.size(); i++) {
            JSONObject skill = skills.getJSONObject(i);
            if (skill.containsKey("actions")) {
                JSONArray jsonArray = skill.getJSONArray("actions");
                if (jsonArray.contains("action.system.home")) {
                    return true;
                }
            }
        }

        return false;
    }

    public Module getModule() {
        return myModule;
    }

    public String getBuildPath() {
        return myBuildPath;
    }

    public String getModuleName() {
        return myModuleName;
    }

    public String getRunConfigName() {
        return myRunConfigName;
    }

    public boolean isJs() {
        return isJs;
    }

    public boolean canExecute() {
        return canExecute;
    }

    public String getPackageName() {
        return myPackageName;
    }

    public String getShellName() {
        return myShellName;
    }

    public boolean isDeployMultiHap() {
        return isDeployMultiHap;
    }

    public String getAbilityType() {
        return myAbilityType;
    }
}
