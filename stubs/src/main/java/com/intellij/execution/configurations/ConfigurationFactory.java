/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.ConfigurationFactory
 * (not in Debian's 183 jars): makes the run configurations of one type from a template.
 */
package com.intellij.execution.configurations;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import javax.swing.Icon;

public abstract class ConfigurationFactory {
    private final ConfigurationType type;

    protected ConfigurationFactory(ConfigurationType type) {
        this.type = type;
    }

    public abstract RunConfiguration createTemplateConfiguration(Project project);

    /** A configuration of the given name made from the template. */
    public RunConfiguration createConfiguration(String name, RunConfiguration template) {
        RunConfiguration configuration = template.clone();
        configuration.setName(name);
        return configuration;
    }

    public ConfigurationType getType() {
        return type;
    }

    public String getId() {
        return getName();
    }

    public String getName() {
        return type.getDisplayName();
    }

    public Icon getIcon() {
        return type.getIcon();
    }

    /** Lets the factory set the defaults of a before-run task of a new configuration. */
    public void configureBeforeRunTaskDefaults(Key<? extends BeforeRunTask> providerID, BeforeRunTask task) {
    }
}
