/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.configurations.ConfigurationType
 * (not in Debian's 183 jars): a kind of run configuration, registered as the extension "configurationType".
 */
package com.intellij.execution.configurations;

import com.intellij.openapi.extensions.ExtensionPointName;

import javax.swing.Icon;

public interface ConfigurationType {
    ExtensionPointName<ConfigurationType> CONFIGURATION_TYPE_EP = ExtensionPointName.create("com.intellij.configurationType");

    String getDisplayName();

    String getConfigurationTypeDescription();

    Icon getIcon();

    String getId();

    ConfigurationFactory[] getConfigurationFactories();
}
