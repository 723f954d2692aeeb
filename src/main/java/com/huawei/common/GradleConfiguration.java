/*
 * Holds the settings for one Gradle run: a task name, project path, optional VM options, script
 * arguments and an external system id. GradleTaskManage.buildTaskInfo reads them through the
 * getters to fill IntelliJ execution settings, and the setters let callers adjust a configuration
 * before it is run.
 */
package com.huawei.common;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class GradleConfiguration {
    private String myTasks;
    private String myPath;
    private String myVmOptions;
    private String myArguments;
    private ProjectSystemId myProjectSystemId;

    public GradleConfiguration(String taskName, ProjectSystemId projectSystemId, String path, String arguments) {
        // VM options are left null when this constructor is used.
        this(taskName, projectSystemId, path, null, arguments);
    }

    public GradleConfiguration(String taskName, ProjectSystemId projectSystemId, String path, String vmOptions, String arguments) {
        myTasks = taskName;
        myProjectSystemId = projectSystemId;
        myPath = path;
        myVmOptions = vmOptions;
        myArguments = arguments;
    }

    public String getTasks() {
        return myTasks;
    }

    public void setTasks(String tasks) {
        myTasks = tasks;
    }

    /**
     * A null id, whether from a constructor or the setter, is replaced on first read by a new
     * GRADLE id, which is kept for later calls.
     */
    public ProjectSystemId getProjectSystemId() {
        if (myProjectSystemId == null) {
            myProjectSystemId = new ProjectSystemId("GRADLE", "Gradle");
        }
        return myProjectSystemId;
    }

    public void setProjectSystemId(ProjectSystemId projectSystemId) {
        myProjectSystemId = projectSystemId;
    }

    public String getPath() {
        return myPath;
    }

    public void setPath(String path) {
        myPath = path;
    }

    public String getVmOptions() {
        return myVmOptions;
    }

    public void setVmOptions(String vmOptions) {
        myVmOptions = vmOptions;
    }

    public String getArguments() {
        return myArguments;
    }

    public void setArguments(String arguments) {
        myArguments = arguments;
    }
}
