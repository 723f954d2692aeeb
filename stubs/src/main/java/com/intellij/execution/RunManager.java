/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.RunManager (not in Debian's 183 jars):
 * the run configurations of a project, kept in memory, and the selected one.
 */
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.List;

public class RunManager {
    private static final Key<RunManager> KEY = Key.create("host.RunManager");

    private final Project project;
    private final List<RunnerAndConfigurationSettings> all = new ArrayList<>();
    private RunnerAndConfigurationSettings selected;

    protected RunManager(Project project) {
        this.project = project;
    }

    /**
     * Each project gets one manager, kept in its user data and only in memory, so configurations
     * are never saved, unlike IntelliJ's run manager, which persists them with the project.
     */
    public static synchronized RunManager getInstance(Project project) {
        RunManager manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new RunManager(project);
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
        RunConfiguration configuration = factory.createConfiguration(name, factory.createTemplateConfiguration(project));
        return new Settings(configuration, factory);
    }

    public RunnerAndConfigurationSettings createConfiguration(String name, Class<? extends ConfigurationType> typeClass) {
        ConfigurationType type = ConfigurationTypeUtil.findConfigurationType(typeClass);
        if (type == null) {
            throw new IllegalArgumentException("no configuration type " + typeClass.getName() + " is registered");
        }
        return createConfiguration(name, type.getConfigurationFactories()[0]);
    }

    public synchronized void addConfiguration(RunnerAndConfigurationSettings settings) {
        if (!all.contains(settings)) {
            all.add(settings);
        }
    }

    public synchronized List<RunnerAndConfigurationSettings> getAllSettings() {
        return new ArrayList<>(all);
    }

    public synchronized List<RunConfiguration> getConfigurationsList(ConfigurationType type) {
        List<RunConfiguration> result = new ArrayList<>();
        for (RunnerAndConfigurationSettings settings : all) {
            if (settings.getType() != null && settings.getType().getId().equals(type.getId())) {
                result.add(settings.getConfiguration());
            }
        }
        return result;
    }

    public synchronized RunnerAndConfigurationSettings getSelectedConfiguration() {
        return selected;
    }

    public synchronized void setSelectedConfiguration(RunnerAndConfigurationSettings settings) {
        selected = settings;
    }

    /**
     * Settings here hold only a configuration and its factory, with no unique id, temporary flag
     * or folder, unlike IntelliJ's run configuration settings.
     */
    private static final class Settings implements RunnerAndConfigurationSettings {
        private final RunConfiguration configuration;
        private final ConfigurationFactory factory;

        Settings(RunConfiguration configuration, ConfigurationFactory factory) {
            this.configuration = configuration;
            this.factory = factory;
        }

        @Override
        public RunConfiguration getConfiguration() {
            return configuration;
        }

        @Override
        public ConfigurationFactory getFactory() {
            return factory;
        }

        @Override
        public ConfigurationType getType() {
            return factory.getType();
        }

        @Override
        public String getName() {
            return configuration.getName();
        }

        @Override
        public void setName(String name) {
            configuration.setName(name);
        }
    }
}
