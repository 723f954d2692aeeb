/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.DefaultExecutionResult (not in Debian's 183 jars).
 */
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

/**
 * Unlike IntelliJ's, this holds no actions, only console and handler.
 */
public class DefaultExecutionResult implements ExecutionResult {
    private final ConsoleView console;
    private final ProcessHandler processHandler;

    public DefaultExecutionResult(ConsoleView console, ProcessHandler processHandler) {
        this.console = console;
        this.processHandler = processHandler;
    }

    @Override
    public ConsoleView getExecutionConsole() {
        return console;
    }

    @Override
    public ProcessHandler getProcessHandler() {
        return processHandler;
    }
}
