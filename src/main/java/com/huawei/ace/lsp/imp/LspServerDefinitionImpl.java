/*
 * Defines the Ace language server as one launched by a raw command, and builds the options it
 * receives on initialize. getInitializationOptions combines the module info that
 * LspModuleConfiguration stored for the project's URI with fixed device, client and logging
 * values.
 */
package com.huawei.ace.lsp.imp;

import com.google.gson.JsonObject;
import com.huawei.ace.lsp.DeviceType;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;

import java.net.URI;
import java.util.Locale;
import java.util.Map;

import org.wso2.lsp4intellij.client.languageserver.serverdefinition.RawCommandServerDefinition;

/**
 * The implement of Ace server definition
 */
public class LspServerDefinitionImpl extends RawCommandServerDefinition {
    private static final String CLIENT_PLATFORM = "intellij";
    private static final String LOG_LEVEL = "INFO";

    private static final Logger LOG = Logger.getInstance(LspServerDefinitionImpl.class);

    /**
     * {@link RawCommandServerDefinition#RawCommandServerDefinition(String, Map, String[])}
     */
    public LspServerDefinitionImpl(String ext, Map<String, String> languageIds, String[] command) {
        super(ext, languageIds, command);
    }

    /**
     * Override getInitializationOptions to init options param for ace language
     * server
     *
     * @param uri project uri
     * @return Initialization options
     */
    @Override
    public Object getInitializationOptions(URI uri) {
        JsonObject result = new JsonObject();
        // The key is uri.toString(), which must match the projectToUri string used when the info
        // was stored. If it does not match, modules is an empty array.
        result.add("modules", LspModuleConfiguration.getModuleInfo(uri.toString()));
        // A fixed top-level device type, separate from the deviceType each module carries.
        result.addProperty("deviceType", DeviceType.FITNESS_WATCH.getValue());
        result.addProperty("clientType", CLIENT_PLATFORM);
        result.addProperty("loggerLevel", LOG_LEVEL);
        // Sends the server's log output to the IDE's log directory.
        result.addProperty("loggerPath", PathManager.getLogPath());
        LOG.info(String.format(Locale.ROOT, "Ace lsp init param url: %s and message: %s", uri.toString(), result));
        return result;
    }
}
