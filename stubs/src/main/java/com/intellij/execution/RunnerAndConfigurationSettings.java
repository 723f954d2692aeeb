/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.RunnerAndConfigurationSettings
 * (not in Debian's 183 jars): a run configuration as the run manager keeps it.
 */
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

public interface RunnerAndConfigurationSettings {
    RunConfiguration getConfiguration();

    ConfigurationFactory getFactory();

    ConfigurationType getType();

    String getName();

    void setName(String name);
}
