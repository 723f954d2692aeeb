/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.ConfigurationTypeUtil
 * (not in Debian's 183 jars): finds the registered configuration type of a class or id.
 */
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.Extensions;

public final class ConfigurationTypeUtil {
    private ConfigurationTypeUtil() {
    }

    public static <T extends ConfigurationType> T findConfigurationType(Class<T> configurationTypeClass) {
        if (!Extensions.getRootArea().hasExtensionPoint(ConfigurationType.CONFIGURATION_TYPE_EP.getName())) {
            return null;
        }
        for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList()) {
            if (configurationTypeClass.isInstance(type)) {
                return configurationTypeClass.cast(type);
            }
        }
        // An unregistered class gives null in this stub, while IntelliJ throws an error instead.
        return null;
    }

    public static ConfigurationType findConfigurationType(String id) {
        if (!Extensions.getRootArea().hasExtensionPoint(ConfigurationType.CONFIGURATION_TYPE_EP.getName())) {
            return null;
        }
        for (ConfigurationType type : ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList()) {
            if (type.getId().equals(id)) {
                return type;
            }
        }
        return null;
    }
}
