/*
 * Reads a module's debug hapInfo.json, a JSON array of objects with "hapPath" and "device"
 * strings, into two parallel lists. Index i of each list comes from the same array entry.
 */
package com.huawei.harmony.run;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Parse specific json. For example: hapInfo.json
 */
public class ParseJson {
    private static final Logger LOG = Logger.getInstance(ParseJson.class);
    private static final char FILE_SEPARATOR = File.separatorChar;
    /**
     * Filled together with devicesName and never cleared, so repeated parse calls append to
     * earlier results.
     */
    private List<String> hapPaths = new ArrayList<>();
    private List<String> devicesName = new ArrayList<>();

    public ParseJson() {
    }

    public void parseHapInfoJson(Project project, String moduleName) {
        // File for hapInfo.json
        String path = project.getBasePath();
        /** the location of hapInfo.json   */
        path = path + FILE_SEPARATOR + moduleName + "/build/outputs/hap/debug/hapInfo.json";
        File jsonFile = new File(path);
        // A missing file leaves both lists unchanged and reports nothing.
        if (!jsonFile.exists()) {
            return;
        }
        JsonParser parser = new JsonParser();
        try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
            JsonArray arr = (JsonArray) parser.parse(bufferedReader);

            for (JsonElement ele : arr) {
                JsonObject obj = ele.getAsJsonObject();
                JsonElement hapPath = obj.get("hapPath");
                JsonElement device = obj.get("device");
                String hapPathStr = hapPath.getAsString();
                String deviceName = device.getAsString();
                // Both adds happen per element, which keeps the two lists aligned by index.
                hapPaths.add(hapPathStr);
                devicesName.add(deviceName);
            }
        } catch (IOException e) {
            // After a logged IOException, the lists keep whatever entries were added before it.
            LOG.error(e.getMessage());
        }
    }

    public List<String> getHapPaths() {
        return hapPaths;
    }

    public List<String> getDevicesName() {
        return devicesName;
    }
}
