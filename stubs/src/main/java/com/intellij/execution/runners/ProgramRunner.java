/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.runners.ProgramRunner
 * (not in Debian's 183 jars): runs a profile with an executor; plug-ins register theirs as "programRunner".
 */
package com.intellij.execution.runners;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.extensions.ExtensionPointName;

public interface ProgramRunner {
    ExtensionPointName<ProgramRunner> PROGRAM_RUNNER_EP = ExtensionPointName.create("com.intellij.programRunner");

    String getRunnerId();

    boolean canRun(String executorId, RunProfile profile);

    void execute(ExecutionEnvironment environment) throws ExecutionException;
}
