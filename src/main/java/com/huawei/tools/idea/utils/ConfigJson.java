/*
 * Wraps one parsed config.json file and exposes queries and in-place edits on its app, module and
 * deviceConfig sections. The constructor reads the file as UTF-8, parses it while keeping key
 * order, and caches the module's deviceType, js and abilities arrays in fields. The query methods
 * read these objects, and the mutators change them in place. The file itself is never written
 * here; a caller serializes getRootJsonObj() back to disk, as ConfigJsonManager.updateJson does.
 * If parsing yields null, every cached object stays null and the module queries return empty
 * strings.
 */
package com.huawei.tools.idea.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.huawei.common.HarmonyBundle;
import com.intellij.openapi.diagnostic.Logger;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class ConfigJson {
    private static final String LITE_WEARABLE = "liteWearable";
    private static final String SMART_CAMERA = "smartCamera";

    public static final String ATTR_APP = "app";
    public static final String ATTR_DEVICE_CONFIG = "deviceConfig";
    public static final String ATTR_MODULE = "module";
    public static final String ATTR_DEVICE_TYPE = "deviceType";
    public static final String ATTR_DISTOR = "distro";
    public static final String ATTR_MODULE_NAME = "moduleName";
    public static final String ATTR_JS = "js";
    public static final String ATTR_PAGE = "pages";
    public static final String ATTR_ABILITIES = "abilities";
    public static final String ATTR_MODULE_TYPE = "moduleType";
    public static final String ATTR_PACKAGE = "package";
    public static final String ATTR_NAME = "name";
    public static final String ATTR_ICON = "icon";
    private static final String MDEIA = "$media:icon";

    private static final Logger LOG = Logger.getInstance(ConfigJson.class);

    private File configFile;

    /**
     * Top-level sections and module arrays are fetched once in the constructor; the mutators below
     * edit these same objects, and rootObj is what the caller later serializes.
     */
    private JSONObject appObj;

    private JSONObject deviceConfigObj;

    private JSONObject moduleObj;

    private JSONObject rootObj;

    private JSONArray jsObject;

    private JSONArray abilitiesArray;

    private JSONArray deviceTypes;

    private Gson gson = new GsonBuilder().setPrettyPrinting().create();

    public ConfigJson(File configurePath) {
        configFile = configurePath;
        String content;
        try {
            content = new String(Files.readAllBytes(configFile.toPath()), StandardCharsets.UTF_8);
            // Use Feature.OrderedField to maintain the order of the original file
            rootObj = JSON.parseObject(content, Feature.OrderedField);
            // An empty file parses to null; returning here leaves every section field null, so the
            // query methods fall back to "".
            if (rootObj == null) {
                return;
            }
            appObj = rootObj.getJSONObject(ATTR_APP);
            moduleObj = rootObj.getJSONObject(ATTR_MODULE);
            deviceConfigObj = rootObj.getJSONObject(ATTR_DEVICE_CONFIG);
            if (moduleObj != null) {
                deviceTypes = moduleObj.getJSONArray(ATTR_DEVICE_TYPE);
                jsObject = moduleObj.getJSONArray(ATTR_JS);
                abilitiesArray = moduleObj.getJSONArray(ATTR_ABILITIES);
            }
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
    }

    public JSONObject getRootJsonObj() {
        return rootObj;
    }

    public Path getConfigFile() {
        return configFile.toPath();
    }

    /**
     * Joins the module's deviceType entries with commas, e.g. ["phone","liteWearable"] becomes
     * "phone,liteWearable"; the other device checks work on this joined string.
     */
    public String getDeviceType() {
        if (moduleObj == null) {
            return "";
        }
        return moduleObj.getJSONArray(ATTR_DEVICE_TYPE).stream().map(Object::toString).collect(Collectors.joining(","));
    }

    public String getModuleType() {
        if (moduleObj == null) {
            return "";
        }
        JSONObject distroObj = moduleObj.getJSONObject(ATTR_DISTOR);
        if (distroObj == null) {
            return "";
        }
        return distroObj.getString(ATTR_MODULE_TYPE);
    }

    public String getPackage() {
        if (moduleObj == null) {
            return "";
        }
        String packageString = moduleObj.getString(ATTR_PACKAGE);
        if (packageString == null) {
            return "";
        }
        return packageString;
    }

    public boolean isLiteWearableModule() {
        // Substring match on the joined list, so "liteWearable" is found anywhere in it.
        return getDeviceType().contains(LITE_WEARABLE);
    }

    public boolean isLiteModule() {
        String deviceType = getDeviceType();
        return deviceType.contains(LITE_WEARABLE) || deviceType.contains(SMART_CAMERA);
    }

    /**
     * Unlike the substring checks above, this splits the list and requires one entry to equal the
     * localized wearable display name exactly.
     */
    public boolean isWearableModule() {
        return Arrays.asList(getDeviceType().split(",")).contains(HarmonyBundle.message("formfactor.wearable.display.name"));
    }

    /**
     * True only when distro.moduleType is exactly "entry"; a missing module or distro yields ""
     * and so false.
     */
    public boolean isEntryModyle() {
        return "entry".equals(getModuleType());
    }

    /**
     * Replaces the contents of the cached deviceType array rather than the array itself, so the
     * new list is what rootObj holds.
     */
    public void modifyDeviceType(List<String> devices) {
        deviceTypes.clear();
        deviceTypes.addAll(devices);
    }

    /**
     * Passing the literal "js" removes the module's whole js array; any other name removes only
     * the first js entry whose name matches, and does nothing if none matches.
     */
    public void deleteJsBundleName(String targetName) {
        if (!ATTR_JS.equals(targetName)) {
            int targetIndex = -1;
            for (int i = 0; i < jsObject.size(); i++) {
                String candidateName = jsObject.getJSONObject(i).getString(ATTR_NAME);
                if (candidateName.equals(targetName)) {
                    targetIndex = i;
                    break;
                }
            }
            if (targetIndex == -1) {
                return;
            }
            jsObject.remove(targetIndex);
            return;
        }
        moduleObj.remove(ATTR_JS);
    }

    /**
     * Finds the js entry named targetComponentName, then either drops its whole pages array (when
     * targetPageName is "pages") or removes every page whose path ends with targetPageName, e.g.
     * "index" removes both "pages/index/index" and "pages/home/index".
     */
    public void deletePage(String targetPageName, String targetComponentName) {
        JSONObject targetObj = jsObject.stream().map(element -> (JSONObject) element)
                .filter(obj -> targetComponentName.equals(obj.getString(ATTR_NAME))).findFirst().orElse(null);
        if (targetObj == null) {
            return;
        }
        if (targetPageName.equals(ATTR_PAGE)) {
            targetObj.remove(ATTR_PAGE);
            return;
        }
        JSONArray targetPages = targetObj.getJSONArray(ATTR_PAGE);
        targetPages.removeIf(page -> ((String) page).endsWith(targetPageName));
    }

    /**
     * Map.replace changes only abilities that already have an icon key, setting each to the media
     * icon reference; abilities without one are left alone.
     */
    public void replaceIconQuote() {
        if (abilitiesArray == null) {
            return;
        }
        for (int i = 0; i < abilitiesArray.size(); i++) {
            JSONObject object = abilitiesArray.getJSONObject(i);
            object.replace(ATTR_ICON, MDEIA);
        }
    }

    public void changeModuleName(String name) {
        if (moduleObj == null) {
            return;
        }
        JSONObject distroObj = moduleObj.getJSONObject(ATTR_DISTOR);
        if (distroObj == null) {
            return;
        }
        // Map.replace leaves distro unchanged when it has no moduleName key.
        distroObj.replace(ATTR_MODULE_NAME, name);
    }

    /**
     * Reflects whether the module had a js array when the file was loaded.
     */
    public boolean isAceMoudule() {
        return jsObject != null;
    }

    /**
     * If the module has no abilities array, the source array is adopted as is. containsAll is
     * all-or-nothing: when every source ability is already present nothing changes; otherwise
     * every source ability is appended, including ones already there.
     */
    public void mergeAbility(JSONObject sourceObj) {
        JSONArray sourceAbilities = sourceObj.getJSONArray(ATTR_ABILITIES);
        if (abilitiesArray == null) {
            moduleObj.put(ATTR_ABILITIES, sourceAbilities);
            return;
        }

        if (abilitiesArray.containsAll(sourceAbilities)) {
            return;
        }

        abilitiesArray.addAll(sourceAbilities);
    }

    /**
     * Merges pages into the js entry whose name matches the source's name; the rules match
     * mergeAbility. A missing pages key takes the source array, and a full match is a no-op;
     * otherwise all source pages are appended.
     */
    public void mergePages(JSONObject sourceObj) {
        String componentName = sourceObj.getString(ATTR_NAME);
        JSONObject targetObj = jsObject.stream().map(element -> (JSONObject) element)
                .filter(obj -> componentName.equals(obj.getString(ATTR_NAME))).findFirst().orElse(null);
        if (targetObj == null) {
            return;
        }
        JSONArray sourcePages = sourceObj.getJSONArray(ATTR_PAGE);
        if (!targetObj.containsKey(ATTR_PAGE)) {
            targetObj.put(ATTR_PAGE, sourcePages);
            return;
        }
        JSONArray targetPages = targetObj.getJSONArray(ATTR_PAGE);
        if (targetPages.containsAll(sourcePages)) {
            return;
        }
        targetPages.addAll(sourcePages);
    }

    /**
     * Same merge rule as mergeAbility, applied to the module's js array.
     */
    public void mergerJS(JSONObject sourceObj) {
        JSONArray sourceJS = sourceObj.getJSONArray(ATTR_JS);
        if (jsObject == null) {
            moduleObj.put(ATTR_JS, sourceJS);
            return;
        }
        if (jsObject.containsAll(sourceJS)) {
            return;
        }
        jsObject.addAll(sourceJS);
    }
}
