/*
 * Mutable holder for one external-system task run, with the task text, project path, VM options,
 * script arguments and system id, which GradleTaskManager.buildTaskInfo copies into execution
 * settings.
 */
package com.huawei.ide.preview.util.gradle;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

public class GradleConfiguration {
    private String myTasks;
    private String myPath;
    private String myVmOptions;
    private String myArguments;
    private ProjectSystemId myProjectSystemId;

    public GradleConfiguration(String task, ProjectSystemId projectSystemId, String path,
        String arguments) {
        // This constructor leaves the VM options null.
        this(task, projectSystemId, path, null, arguments);
    }

    public GradleConfiguration(String task, ProjectSystemId projectSystemId, String path,
        String vmExecutor, String arguments) {
        this.myTasks = task;
        this.myProjectSystemId = projectSystemId;
        this.myPath = path;
        this.myVmOptions = vmExecutor;
        this.myArguments = arguments;
    }

    public String getTasks() {
        return this.myTasks;
    }

    public void setTasks(String tasks) {
        this.myTasks = tasks;
    }

    public ProjectSystemId getProjectSystemId() {
        // A null id is lazily replaced by the GRADLE/Gradle id and stored, so both constructors
        // accept null and later calls return that same instance.
        if (this.myProjectSystemId == null) {
            this.myProjectSystemId = new ProjectSystemId("GRADLE", "Gradle");
        }
        return this.myProjectSystemId;
    }

    public void setProjectSystemId(ProjectSystemId projectSystemId) {
        this.myProjectSystemId = projectSystemId;
    }

    public String getPath() {
        return this.myPath;
    }

    public void setPath(String path) {
        this.myPath = path;
    }

    public String getVmOptions() {
        return this.myVmOptions;
    }

    public void setVmOptions(String vmExecutor) {
        this.myVmOptions = vmExecutor;
    }

    public String getArguments() {
        return this.myArguments;
    }

    public void setArguments(String arguments) {
        this.myArguments = arguments;
    }
}
