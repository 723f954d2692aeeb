/*
 * Reads a module's src/main/config.json and decides whether the module targets a lite device.
 * isLiteDeviceModule(File) parses the file into rootObj and moduleObj, and the no-argument
 * isLiteDeviceModule and getDeviceType then read moduleObj. Their results therefore come from the
 * file this instance parsed last, and an instance that has parsed nothing reports no device types.
 * getConfigJsonFile is static and only builds the path.
 */
package com.huawei.histudio.zidl.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

/**
 * config.json manager class.
 *
 */
public class ConfigJsonManager {
    private static final Logger LOG = Logger.getInstance(ConfigJsonManager.class);

    /**
     * Device type values that mark a module as a lite device.
     */
    private static final String FITNESS_WATCH = "fitnessWatch";
    private static final String SMART_CAMERA = "smartCamera";

    private static final String ATTR_DEVICE_TYPE = "deviceType";
    private static final String ATTR_MODULE = "module";

    private static final String SRC_MAIN_CONFIG_JSON = "/src/main/config.json";
    private static final String COMMA = ",";

    /**
     * Both are set by isLiteDeviceModule(File) and stay null until a parse succeeds.
     */
    private JSONObject rootObj;
    private JSONObject moduleObj;

    /**
     * Get module config.json file.
     *
     * @param module module needs to be acquired
     * @return config.json file
     */
    public static File getConfigJsonFile(Module module) {
        // Any missing link in the chain from module to module file to parent directory to
        // canonical path is rejected before the path is built.
        if (module == null || module.getModuleFile() == null || module.getModuleFile().getParent() == null
            || module.getModuleFile().getParent().getCanonicalPath() == null) {
            throw new IllegalArgumentException("module is illegal.");
        }
        // The path resolves under the module file's directory to src/main/config.json.
        return new File(module.getModuleFile().getParent().getCanonicalPath(), SRC_MAIN_CONFIG_JSON);
    }

    /**
     * judge if the module is a lite device module.
     *
     * @param file config.json file object
     * @return true if lite device otherwise false
     */
    public boolean isLiteDeviceModule(File file) {
        try {
            String configFileJson = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            rootObj = JSON.parseObject(configFileJson);
            // moduleObj stays null when the parsed JSON has no "module" object.
            moduleObj = rootObj == null ? null : rootObj.getJSONObject(ATTR_MODULE);
        } catch(IOException e) {
            // On an IOException the fields keep their earlier values, so the result below comes
            // from the last successful parse, or is false on a fresh instance.
            LOG.error(e.getMessage());
        }
        return isLiteDeviceModule();
    }

    public boolean isLiteDeviceModule() {
        // Matches substrings of the joined list: ["phone","smartCamera"] joins to
        // "phone,smartCamera", which contains "smartCamera", so the result is true.
        return getDeviceType().contains(FITNESS_WATCH) || getDeviceType().contains(SMART_CAMERA);
    }

    public String getDeviceType() {
        if(moduleObj == null){
            return "";
        }
        JSONArray deviceTypes = moduleObj.getJSONArray(ATTR_DEVICE_TYPE);
        if (deviceTypes == null) {
            return "";
        }
        // Each entry is converted with toString and the entries are joined with commas and no
        // trailing comma; an empty array gives "".
        return deviceTypes.stream().map(Object::toString).collect(Collectors.joining(COMMA));
    }
}
