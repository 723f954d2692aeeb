/*
 * Holds a single process-wide cache of ConfigJson objects keyed by canonical file path, loading
 * each file on first request through getJsonObject. The query methods delegate to the cached
 * object. updateJson applies a caller's edit under a lock, writes the result to disk, refreshes
 * the IDE's virtual file system and re-reads the file into the cache. The remaining methods reload
 * or drop entries when files change, modules disappear or projects close.
 */
package com.huawei.tools.idea.utils;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * 集中管理config.json的调用和修改
 *
 */

public enum ConfigJsonManager {
    INSTANCE;

    private static final Logger LOG = Logger.getInstance(ConfigJsonManager.class);

    /**
     * Access-ordered LinkedHashMap: each get or put moves an entry to the most recent end, and
     * removeEldestEntry evicts the least recently used entry once size exceeds 50, so at most 50
     * files stay cached.
     */
    private final Map<String, ConfigJson> jsonMap = new LinkedHashMap<String, ConfigJson>(10, (float) 0.9, true) {
        private static final long serialVersionUID = -5591308862919548168L;

        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            return size() > 50;
        }
    };

    private final Gson gson = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Held only by updateJson and updateJsonWithOutWriting, so two edits never interleave on the
     * same cached object.
     */
    private final Object lock = new Object();

    /**
     * 线程安全的方式获取并修改config.json文件
     *
     * @param jsonFile 文件路径
     * @param consumer 对ConfigJson执行的修改
     */
    public void updateJson(File jsonFile, Consumer<ConfigJson> consumer) {
        synchronized (lock) {
            ConfigJson configJson = getJsonObject(jsonFile);
            // 对缓存的配置执行修改
            consumer.accept(configJson);
            try {
                // Gson pretty-prints the fastjson root as a map, and the order of keys kept at
                // parse time carries into the written file.
                Files.write(configJson.getConfigFile(), gson.toJson(configJson.getRootJsonObj()).getBytes(StandardCharsets.UTF_8));
                // 刷新虚拟文件
                VirtualFileManager.getInstance().syncRefresh();
                // 更新缓存文件
                jsonMap.put(jsonFile.getCanonicalPath(), new ConfigJson(jsonFile));
            } catch (IOException e) {
                LOG.error(e.getMessage());
            }
        }
    }

    /**
     * Applies the edit to the cached ConfigJson itself and returns its root without touching disk,
     * so later reads through this manager see the change until the entry is reloaded.
     */
    public JSONObject updateJsonWithOutWriting(File jsonFile, Consumer<ConfigJson> consumer) {
        synchronized (lock) {
            ConfigJson configJson = getJsonObject(jsonFile);
            consumer.accept(configJson);
            return configJson.getRootJsonObj();
        }
    }

    /**
     * Rebuilds the entry from disk; unlike getJsonObject, a failure to resolve the canonical path
     * is logged and nothing is cached.
     */
    public void updateJsonMap(File jsonFile) {
        try {
            jsonMap.put(jsonFile.getCanonicalPath(), new ConfigJson(jsonFile));
        } catch (IOException e) {
            LOG.error(e.getMessage());
        }
    }

    public boolean isWearableModule(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.isWearableModule();
    }

    public boolean isLiteWearableModule(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.isLiteWearableModule();
    }

    public boolean isLiteModule(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.isLiteModule();
    }

    public boolean isEntryModyle(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.isEntryModyle();
    }

    public String getDeviceType(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.getDeviceType();
    }

    /**
     * Resolves the cache key, falling back to the plain path when canonicalization fails, and
     * loads the file on a miss; the final get also marks the entry as recently used.
     */
    private ConfigJson getJsonObject(File jsonFile) {
        String jsonFilePath;
        try {
            jsonFilePath = jsonFile.getCanonicalPath();
        } catch (IOException e) {
            jsonFilePath = jsonFile.getPath();
        }
        if (!jsonMap.containsKey(jsonFilePath)) {
            // 缓存中不存在对应文件，从原文件读取并缓存
            jsonMap.put(jsonFilePath, new ConfigJson(jsonFile));
        }
        return jsonMap.get(jsonFilePath);
    }

    public String getModuleType(File file) {
        ConfigJson configJson = getJsonObject(file);
        return configJson.getModuleType();
    }

    public String getPackage(File file) {
        ConfigJson configJson = getJsonObject(file);
        return configJson.getPackage();
    }

    public boolean isAceMoudule(File jsonFile) {
        ConfigJson configJson = getJsonObject(jsonFile);
        return configJson.isAceMoudule();
    }

    /**
     * Re-reads every cached file that still exists; entries whose files are gone keep their old
     * parse until removeDisposedModule drops them.
     */
    public void syncConfigMap() {
        for (Map.Entry<String, ConfigJson> entry : jsonMap.entrySet()) {
            File configFile = new File(entry.getKey());
            if (configFile.exists()) {
                entry.setValue(new ConfigJson(configFile));
            }
        }
    }

    public void removeCloseProject(Project project) {
        if (project.getBasePath() == null) {
            return;
        }
        Path projectPath = Paths.get(project.getBasePath()).normalize();
        Iterator<String> iter = jsonMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            Path candicatePath = Paths.get(key).normalize();
            // Path.startsWith compares whole name elements, so a config under "/work/proj2" is not
            // removed when closing "/work/proj".
            if (candicatePath.startsWith(projectPath)) {
                iter.remove();
            }
        }
    }

    public void removeDisposedModule() {
        Iterator<String> iter = jsonMap.keySet().iterator();
        while (iter.hasNext()) {
            String key = iter.next();
            File configFile = new File(key);
            if (!configFile.exists()) {
                iter.remove();
            }
        }
    }
}
