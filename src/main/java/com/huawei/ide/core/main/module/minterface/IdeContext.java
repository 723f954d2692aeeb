/*
 * Carries what a module action receives: a map of named values, an optional Project, and
 * optionally a class loader and plugin name. The map is a TreeMap, so its keys stay sorted until
 * setContext swaps in another Map. Constructors without a class loader leave it and the plugin
 * name null, and JarLoader then falls back to InitComponent's loader. toString prints only the map
 * and the project.
 */
package com.huawei.ide.core.main.module.minterface;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.TreeMap;

public class IdeContext {

    private Map<String, Object> context;

    private Project contextProject;

    private ClassLoader classLoader;

    private String pluginName;

    public IdeContext() {
        this(null);
    }

    public IdeContext(Project project) {
        this.context = new TreeMap<>();
        this.contextProject = project;
    }

    public IdeContext(Project project, ClassLoader classLoader, String pluginName) {
        this.context = new TreeMap<>();
        this.contextProject = project;
        this.classLoader = classLoader;
        this.pluginName =pluginName;
    }

    public IdeContext(ClassLoader classLoader, String pluginName){
        this.context = new TreeMap<>();
        this.classLoader = classLoader;
        this.pluginName =pluginName;
    }

    public Map<String, Object> getContext() {
        return this.context;
    }

    public void setContext(Map<String, Object> context) {
        this.context = context;
    }

    public Project getContextProject() {
        return this.contextProject;
    }

    public void setContextProject(Project contextProject) {
        this.contextProject = contextProject;
    }

    public String getPluginName() {
        return pluginName;
    }

    public ClassLoader getClassLoader() {
        return classLoader;
    }

    @Override
    public String toString() {
        return "IdeContext{" + "context=" + context + ", contextProject=" + contextProject + '}';
    }
}
