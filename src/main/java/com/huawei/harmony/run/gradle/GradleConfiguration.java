/*
 * Holds the settings for one Gradle invocation: task names, the project root path, VM options,
 * arguments and the external project system id. Every field can be changed through its setter. The
 * four-argument constructor leaves the VM options null. The system id is filled in lazily, so a
 * null id becomes a Gradle id on the first call to getProjectSystemId and stays set after that.
 */
package com.huawei.harmony.run.gradle;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;

/**
 * 用于配置Gradle
 */
public class GradleConfiguration {
    private String myTasks;                         // Gradle执行的Task名称
    private String myPath;                          // 项目的根目录路径
    private String myVmOptions;                     // 命令行待传入的VM参数
    private String myArguments;                     // 命令行待传入的项目参数
    private ProjectSystemId myProjectSystemId;      // 项目系统Id

    public GradleConfiguration(String tasks, ProjectSystemId projectSystemId, String path, String arguments) {
        // Delegates with null VM options, so readers of getVmOptions must cope with null.
        this(tasks, projectSystemId, path, null, arguments);
    }

    public GradleConfiguration(String tasks, ProjectSystemId projectSystemId, String path, String vmOptions,
                               String arguments) {
        myTasks = tasks;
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

    public ProjectSystemId getProjectSystemId() {
        // A null id, whether passed to a constructor or to the setter, is replaced here by a new
        // Gradle id and stored, so later calls return that same object.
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
