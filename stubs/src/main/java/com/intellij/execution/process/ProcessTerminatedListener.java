/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.process.ProcessTerminatedListener (not in
 * Debian's 183 jars): prints the exit code to the process's output when it ends.
 */
package com.intellij.execution.process;

import com.intellij.openapi.project.Project;

public class ProcessTerminatedListener extends ProcessAdapter {
    private final ProcessHandler handler;

    private ProcessTerminatedListener(ProcessHandler handler) {
        this.handler = handler;
    }

    public static void attach(ProcessHandler processHandler, Project project) {
        processHandler.addProcessListener(new ProcessTerminatedListener(processHandler));
    }

    @Override
    public void processTerminated(ProcessEvent event) {
        handler.removeProcessListener(this);
        handler.notifyTextAvailable("\nProcess finished with exit code " + event.getExitCode() + "\n",
            ProcessOutputTypes.SYSTEM);
    }
}
