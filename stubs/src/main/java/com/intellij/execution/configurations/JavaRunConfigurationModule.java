/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.configurations.JavaRunConfigurationModule
 * (not in Debian's 183 jars): the module a Java run configuration runs in.
 */
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public class JavaRunConfigurationModule {
    private final Project project;
    private Module module;

    public JavaRunConfigurationModule(Project project, boolean classesShouldBeFound) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public Module getModule() {
        return module;
    }

    public String getModuleName() {
        return module == null ? "" : module.getName();
    }

    public void setModule(Module module) {
        this.module = module;
    }
}
