/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.SimpleConfigurationType
 * (not in Debian's 183 jars): a configuration type that is its own single factory.
 */
package com.intellij.execution.configurations;

import com.intellij.openapi.util.NotNullLazyValue;

import javax.swing.Icon;

public abstract class SimpleConfigurationType extends ConfigurationFactory implements ConfigurationType {
    private final String id;
    private final String name;
    private final String description;
    private final NotNullLazyValue<Icon> icon;

    protected SimpleConfigurationType(String id, String name, String description, NotNullLazyValue<Icon> icon) {
        super(null);
        this.id = id;
        this.name = name;
        this.description = description;
        this.icon = icon;
    }

    @Override
    public ConfigurationType getType() {
        return this;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDisplayName() {
        return name;
    }

    @Override
    public String getConfigurationTypeDescription() {
        return description;
    }

    @Override
    public Icon getIcon() {
        return icon == null ? null : icon.getValue();
    }

    @Override
    public ConfigurationFactory[] getConfigurationFactories() {
        return new ConfigurationFactory[] {this};
    }
}
