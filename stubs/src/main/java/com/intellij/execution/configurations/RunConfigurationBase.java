/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.RunConfigurationBase
 * (not in Debian's 183 jars): the usual base of run configurations: project, factory, name, id, before-run
 * tasks and the settings read and written as XML.
 */
package com.intellij.execution.configurations;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class RunConfigurationBase<T> extends UserDataHolderBase implements RunConfiguration {
    private final Project project;
    private final ConfigurationFactory factory;
    private String name;
    private List<BeforeRunTask<?>> beforeRunTasks = new ArrayList<>();

    protected RunConfigurationBase(Project project, ConfigurationFactory factory, String name) {
        this.project = project;
        this.factory = factory;
        this.name = name;
    }

    @Override
    public ConfigurationFactory getFactory() {
        return factory;
    }

    @Override
    public Project getProject() {
        return project;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Icon getIcon() {
        return factory == null ? null : factory.getIcon();
    }

    /** The identity of this configuration object. */
    public int getUniqueID() {
        return System.identityHashCode(this);
    }

    public List<BeforeRunTask<?>> getBeforeRunTasks() {
        return beforeRunTasks;
    }

    public void setBeforeRunTasks(List<BeforeRunTask<?>> value) {
        beforeRunTasks = new ArrayList<>(value);
    }

    /**
     * This stub gives null, whereas the platform class leaves this method for each configuration
     * subclass to supply its own editor.
     */
    @Override
    public SettingsEditor<? extends RunConfiguration> getConfigurationEditor() {
        return null;
    }

    public void readExternal(Element element) throws InvalidDataException {
        String value = element.getAttributeValue("name");
        if (value != null) {
            name = value;
        }
    }

    public void writeExternal(Element element) throws WriteExternalException {
        if (name != null) {
            element.setAttribute("name", name);
        }
    }

    @Override
    public RunConfiguration clone() {
        RunConfigurationBase<?> copy = (RunConfigurationBase<?>) super.clone();
        copy.beforeRunTasks = new ArrayList<>(beforeRunTasks);
        return copy;
    }
}
