/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.ExecutionResult (not in Debian's 183 jars):
 * what running a RunProfileState gives: the console and the process handler.
 */
package com.intellij.execution;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;

public interface ExecutionResult {
    ConsoleView getExecutionConsole();

    ProcessHandler getProcessHandler();
}
