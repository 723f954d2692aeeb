/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.process.ProcessOutput (not in Debian's 183
 * jars): the collected output, exit code and end state of a finished process.
 */
package com.intellij.execution.process;

import java.util.Arrays;
import java.util.List;

public class ProcessOutput {
    private final StringBuilder stdout = new StringBuilder();
    private final StringBuilder stderr = new StringBuilder();
    private int exitCode = -1;
    private boolean timeout;
    private boolean cancelled;

    public ProcessOutput() {
    }

    public ProcessOutput(String stdout, String stderr, int exitCode, boolean timeout, boolean cancelled) {
        this.stdout.append(stdout);
        this.stderr.append(stderr);
        this.exitCode = exitCode;
        this.timeout = timeout;
        this.cancelled = cancelled;
    }

    public synchronized void appendStdout(String text) {
        stdout.append(text);
    }

    public synchronized void appendStderr(String text) {
        stderr.append(text);
    }

    public synchronized String getStdout() {
        return stdout.toString();
    }

    public synchronized String getStderr() {
        return stderr.toString();
    }

    public List<String> getStdoutLines() {
        String text = getStdout();
        // Empty lines inside the text stay in this stub, so "a\n\nb" gives [a, "", b], while the
        // platform's getStdoutLines() leaves empty lines out and gives [a, b].
        return text.isEmpty() ? Arrays.asList() : Arrays.asList(text.split("\r?\n"));
    }

    public int getExitCode() {
        return exitCode;
    }

    public void setExitCode(int exitCode) {
        this.exitCode = exitCode;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setTimeout() {
        timeout = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled() {
        cancelled = true;
    }
}
