/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.configurations.RunConfiguration
 * (not in Debian's 183 jars): a named, project-bound run profile made by a factory.
 */
package com.intellij.execution.configurations;

import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

public interface RunConfiguration extends RunProfile, Cloneable {
    ConfigurationFactory getFactory();

    default ConfigurationType getType() {
        ConfigurationFactory factory = getFactory();
        return factory == null ? null : factory.getType();
    }

    Project getProject();

    void setName(String name);

    SettingsEditor<? extends RunConfiguration> getConfigurationEditor();

    RunConfiguration clone();
}
