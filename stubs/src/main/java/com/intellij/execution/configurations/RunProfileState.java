/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.configurations.RunProfileState
 * (not in Debian's 183 jars): the prepared run of a profile, executed by a program runner.
 */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ProgramRunner;

public interface RunProfileState {
    ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException;
}
