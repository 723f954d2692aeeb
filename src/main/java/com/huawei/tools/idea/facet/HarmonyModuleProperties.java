package com.huawei.tools.idea.facet;

/**
 * Module properties kept in the Harmony facet configuration
 */
public class HarmonyModuleProperties {
    private String configurationProperty = "";

    public String getConfigurationProperty() {
        return configurationProperty;
    }

    public void setConfigurationProperty(String configurationProperty) {
        this.configurationProperty = configurationProperty;
    }
}
