/*
 * Keeps module info for each project and passes it to the Ace language server. changeLspConfig
 * converts each module's deviceType name into its numeric DeviceType value and drops modules whose
 * type is missing or unknown. It stores the result under the project's URI and hands a config
 * message to the project's AceIntellijLanguageClient. getModuleInfo reads that stored array back
 * by URI, so a project's modules appear only after changeLspConfig has run for it. The map is
 * static, so all projects share it.
 */
package com.huawei.ace.lsp.imp;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.huawei.ace.lsp.AceIntellijLanguageClient;
import com.huawei.ace.lsp.DeviceType;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.lsp4j.DidChangeConfigurationParams;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.utils.FileUtils;

/**
 * The ace language server module configuration
 */
public final class LspModuleConfiguration {
    private static final Logger LOG = Logger.getInstance(LspModuleConfiguration.class);
    private static final String CLIENT_PLATFORM = "intellij";

    /**
     * Keyed by the URI string from FileUtils.projectToUri. A later call for the same project
     * replaces the earlier array.
     */
    private static Map<String, JsonArray> PROJECT_INFO = new HashMap<>();

    private LspModuleConfiguration() {}

    /**
     * get the module info by project url id
     *
     * @param url project url id
     * @return module info
     */
    @NotNull
    public static JsonArray getModuleInfo(String url) {
        JsonArray result = PROJECT_INFO.get(url);
        // An unknown URI gets a new empty array instead of null, which keeps the @NotNull
        // contract.
        return result != null ? result : new JsonArray();
    }

    /**
     * store the module info of the project and pass the config change to the ace language
     * server client
     *
     * @param project project
     * @param val module info
     */
    public static void changeLspConfig(@NotNull Project project, @NotNull JsonArray val) {
        // Empty input returns early, so the stored info and the client config stay as they were.
        if (val.size() == 0) {
            LOG.info("module info is null");
            return;
        }

        LOG.info(String.format(Locale.ROOT, "Ace lsp config from project: %s", val));
        JsonArray moduleInfo = transModulesDataToLsp(val);
        // The info is stored before the client is looked up. If the project has no client
        // component, getInitializationOptions can still read it later.
        PROJECT_INFO.put(FileUtils.projectToUri(project), moduleInfo);

        JsonObject configMessage = new JsonObject();
        configMessage.add("modules", moduleInfo);
        configMessage.addProperty("clientType", CLIENT_PLATFORM);

        AceIntellijLanguageClient languageClient = project.getComponent(AceIntellijLanguageClient.class);
        // Without a client component, no configuration change is sent.
        if (languageClient != null) {
            languageClient.setChangeConfigurationParams(new DidChangeConfigurationParams(configMessage));
            LOG.info(String.format(Locale.ROOT, "Ace lsp config update: %s", configMessage));
        }
    }

    private static JsonArray transModulesDataToLsp(@NotNull JsonArray message) {
        // change deviceType name to its numeric DeviceType value, skipping unknown types
        JsonArray moduleInfo = new JsonArray();
        for (JsonElement projectObject : message) {
            JsonElement deviceElement = projectObject.getAsJsonObject().get("deviceType");
            // A module with no deviceType key is dropped from the result.
            if (deviceElement == null) {
                continue;
            }
            try {
                // Removes all whitespace before the lookup, so a name like "a b" is looked up as
                // "ab".
                String deviceName = deviceElement.getAsString().replaceAll("\\s*", "");
                // Overwrites the name inside the caller's own JsonObject, so the input array's
                // elements are changed too. The catch treats an AssertionError from the lookup as
                // an unknown type.
                projectObject.getAsJsonObject().addProperty("deviceType", DeviceType.valueof(deviceName).getValue());
            } catch (AssertionError e) {
                LOG.info(String.format(Locale.ROOT, "Ace lsp config illegal type: %s", deviceElement.getAsString()));
                continue;
            }
            moduleInfo.add(projectObject);
        }
        return moduleInfo;
    }
}
