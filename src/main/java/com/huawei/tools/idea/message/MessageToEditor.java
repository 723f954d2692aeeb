/*
 * Tells the editor side of a project that its module settings changed (after the compile SDK or
 * the device types of a module are edited): one entry per module that has a src/main/config.json,
 * with the module's name, folder and device types ("phone,tv"), published on
 * ConfigChangeTopic.CONFIG_CHANGE_TOPIC for the ACE language server's listener.
 */
package com.huawei.tools.idea.message;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.deveco.common.message.editor.ConfigChangeTopic;
import com.huawei.tools.idea.utils.ConfigJsonManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;

import java.io.File;

public final class MessageToEditor {
    private static final String CONFIG_JSON = "src/main/config.json";

    private MessageToEditor() {
    }

    public static void sendMessage(Project project) {
        if (project == null || project.isDisposed()) {
            return;
        }
        JsonArray modules = new JsonArray();
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            String moduleFilePath = module.getModuleFilePath();
            File moduleDir = moduleFilePath == null ? null : new File(moduleFilePath).getParentFile();
            File configJson = moduleDir == null ? null : new File(moduleDir, CONFIG_JSON);
            if (configJson == null || !configJson.isFile()) {
                continue;
            }
            JsonObject moduleInfo = new JsonObject();
            moduleInfo.addProperty("moduleName", module.getName());
            moduleInfo.addProperty("modulePath", moduleDir.getPath());
            moduleInfo.addProperty("deviceType", ConfigJsonManager.INSTANCE.getDeviceType(configJson));
            modules.add(moduleInfo);
        }
        project.getMessageBus().syncPublisher(ConfigChangeTopic.CONFIG_CHANGE_TOPIC).configChanged(modules);
    }
}
