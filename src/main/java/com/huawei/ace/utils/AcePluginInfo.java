package com.huawei.ace.utils;

import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.extensions.PluginId;

/**
 * The plugin information describe class {@link AcePluginInfo}
 */
public class AcePluginInfo {
    private static final String DEFAULT_ACE_PLUGIN_NAME = "ACE Plugin";

    /**
     * Get plugin display name
     *
     * @return plugin name
     */
    public static String getPluginName() {
        IdeaPluginDescriptor acePlugin = PluginManager.getPlugin(PluginId.getId(AceConstrans.PLUGIN_ID));
        return acePlugin != null ? acePlugin.getName() : DEFAULT_ACE_PLUGIN_NAME;
    }
}
