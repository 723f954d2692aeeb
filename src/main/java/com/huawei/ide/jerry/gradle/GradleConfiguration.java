/*
 * Mutable holder for the settings of one Gradle run: task name, external system id, project path,
 * VM options and script arguments. GradleTaskManager.buildTaskInfo copies these fields into the
 * IDE's task execution settings.
 */
package com.huawei.ide.jerry.gradle;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

/**
 * Mapple Gradle 配置
 */
public class GradleConfiguration {
    /**
     * Single task name; buildTaskInfo wraps it in a one-element list.
     */
    private String myTasks;
    private ProjectSystemId myProjectSystemId;
    private String myPath;
    private String myVmOptions;
    private String myArguments;

    /**
     * The four-argument form leaves the VM options null.
     */
    public GradleConfiguration(String taskName, ProjectSystemId projectSystemId, String path, String arguments) {
        this(taskName, projectSystemId, path, null, arguments);
    }

    public GradleConfiguration(String taskName, ProjectSystemId projectSystemId, String path, String vmOptions,
                               String arguments) {
        myTasks = taskName;
        this.myProjectSystemId = projectSystemId;
        this.myPath = path;
        this.myVmOptions = vmOptions;
        this.myArguments = arguments;
    }

    public String getTasks() {
        return myTasks;
    }

    public void setTasks(String tasks) {
        this.myTasks = tasks;
    }

    public ProjectSystemId getProjectSystemId() {
        // A null id, whether from the constructor or from setProjectSystemId(null), is replaced on
        // the next call by an id with key GRADLE and name Gradle. That default is then cached in
        // the field.
        if (myProjectSystemId == null) {
            myProjectSystemId = new ProjectSystemId("GRADLE", "Gradle");
        }
        return myProjectSystemId;
    }

    public void setProjectSystemId(ProjectSystemId projectSystemId) {
        this.myProjectSystemId = projectSystemId;
    }

    public String getPath() {
        return myPath;
    }

    public void setPath(String path) {
        this.myPath = path;
    }

    public String getVmOptions() {
        return myVmOptions;
    }

    public void setVmOptions(String vmOptions) {
        this.myVmOptions = vmOptions;
    }

    public String getArguments() {
        return myArguments;
    }

    public void setArguments(String arguments) {
        this.myArguments = arguments;
    }
}
