/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.configurations.RunProfile
 * (not in Debian's 183 jars): something that can be run; it hands the state that does the run.
 */
package com.intellij.execution.configurations;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;

import javax.swing.Icon;

public interface RunProfile {
    RunProfileState getState(Executor executor, ExecutionEnvironment environment) throws ExecutionException;

    String getName();

    Icon getIcon();
}
