// Stand-in for the IntelliJ Platform's ProgressExecutionMode
// (com.intellij.openapi.externalSystem.service.execution.ProgressExecutionMode), which Debian's 183 jars lack: how
// an external task runs: modal, or in the background, waited for or not.
package com.intellij.openapi.externalSystem.service.execution;

public enum ProgressExecutionMode {
    NO_PROGRESS_SYNC,
    NO_PROGRESS_ASYNC,
    MODAL_SYNC,
    IN_BACKGROUND_ASYNC,
    START_IN_FOREGROUND_ASYNC
}
