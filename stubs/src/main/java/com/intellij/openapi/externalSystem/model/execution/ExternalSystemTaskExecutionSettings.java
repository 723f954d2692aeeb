// Stand-in for the IntelliJ Platform's ExternalSystemTaskExecutionSettings
// (com.intellij.openapi.externalSystem.model.execution.ExternalSystemTaskExecutionSettings), which Debian's 183 jars
// lack: what task of an external build system to run: the project folder, task names, arguments and VM options.
package com.intellij.openapi.externalSystem.model.execution;

import java.util.ArrayList;
import java.util.List;

/**
 * This stub keeps Object's equals and hashCode, so two settings with the same values are unequal,
 * unlike the platform's, which compare by value.
 */
public class ExternalSystemTaskExecutionSettings {
    private String myExternalProjectPath;
    private String myExternalSystemIdString;
    private String myScriptParameters;
    private String myVmOptions;
    private List<String> myTaskNames = new ArrayList<>();

    public String getExternalProjectPath() {
        return myExternalProjectPath;
    }

    public void setExternalProjectPath(String path) {
        myExternalProjectPath = path;
    }

    public String getExternalSystemIdString() {
        return myExternalSystemIdString;
    }

    public void setExternalSystemIdString(String id) {
        myExternalSystemIdString = id;
    }

    public String getScriptParameters() {
        return myScriptParameters;
    }

    public void setScriptParameters(String parameters) {
        myScriptParameters = parameters;
    }

    public String getVmOptions() {
        return myVmOptions;
    }

    public void setVmOptions(String vmOptions) {
        myVmOptions = vmOptions;
    }

    public List<String> getTaskNames() {
        return myTaskNames;
    }

    public void setTaskNames(List<String> taskNames) {
        myTaskNames = taskNames == null ? new ArrayList<>() : taskNames;
    }
}
