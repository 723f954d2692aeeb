// Stand-in for the IntelliJ Platform's ExternalTaskExecutionInfo
// (com.intellij.openapi.externalSystem.model.execution.ExternalTaskExecutionInfo), which Debian's 183 jars lack:
// task settings with the id of the executor that runs them.
package com.intellij.openapi.externalSystem.model.execution;

import org.jetbrains.annotations.NotNull;

public class ExternalTaskExecutionInfo {
    private final ExternalSystemTaskExecutionSettings mySettings;
    private final String myExecutorId;

    public ExternalTaskExecutionInfo(@NotNull ExternalSystemTaskExecutionSettings settings, @NotNull String executorId) {
        mySettings = settings;
        myExecutorId = executorId;
    }

    @NotNull
    public ExternalSystemTaskExecutionSettings getSettings() {
        return mySettings;
    }

    @NotNull
    public String getExecutorId() {
        return myExecutorId;
    }
}
