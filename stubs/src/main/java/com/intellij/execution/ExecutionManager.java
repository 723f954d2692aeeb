/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ExecutionManager (not in Debian's 183 jars):
 * the project's runs; here it hands out the run content manager.
 */
package com.intellij.execution;

import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.project.Project;

public class ExecutionManager {
    private final Project project;

    private ExecutionManager(Project project) {
        this.project = project;
    }

    public static ExecutionManager getInstance(Project project) {
        return new ExecutionManager(project);
    }

    public RunContentManager getContentManager() {
        return RunContentManager.getInstance(project);
    }
}
