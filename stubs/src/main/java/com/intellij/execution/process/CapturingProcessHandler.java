/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.process.CapturingProcessHandler (not in
 * Debian's 183 jars): runs a process to its end (or a timeout, or cancellation) and collects its output.
 */
package com.intellij.execution.process;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Key;

public class CapturingProcessHandler extends OSProcessHandler {
    private final ProcessOutput output = new ProcessOutput();

    public CapturingProcessHandler(GeneralCommandLine commandLine) throws ExecutionException {
        super(commandLine);
        addProcessListener(new ProcessAdapter() {
            @Override
            public void onTextAvailable(ProcessEvent event, Key outputType) {
                if (ProcessOutputType.isStderr(outputType)) {
                    output.appendStderr(event.getText());
                } else if (ProcessOutputType.isStdout(outputType)) {
                    output.appendStdout(event.getText());
                }
            }

            @Override
            public void processTerminated(ProcessEvent event) {
                output.setExitCode(event.getExitCode());
            }
        });
    }

    /** Runs the process to its end. */
    public ProcessOutput runProcess() {
        startNotify();
        waitFor();
        return output;
    }

    /** Runs the process; after timeoutInMilliseconds (when positive) it is destroyed and the output says so. */
    public ProcessOutput runProcess(int timeoutInMilliseconds) {
        if (timeoutInMilliseconds <= 0) {
            return runProcess();
        }
        startNotify();
        if (!waitFor(timeoutInMilliseconds)) {
            output.setTimeout();
            destroyProcess();
            waitFor();
        }
        return output;
    }

    /** Runs the process; it is destroyed when the indicator is cancelled. */
    public ProcessOutput runProcessWithProgressIndicator(ProgressIndicator indicator) {
        startNotify();
        while (!waitFor(100L)) {
            if (indicator.isCanceled()) {
                output.setCancelled();
                destroyProcess();
                waitFor();
                break;
            }
        }
        return output;
    }
}
