// Stand-in for the IntelliJ Platform's TaskCallback (com.intellij.openapi.externalSystem.task.TaskCallback), which
// Debian's 183 jars lack: told whether an external task succeeded.
package com.intellij.openapi.externalSystem.task;

public interface TaskCallback {
    void onSuccess();

    void onFailure();
}
