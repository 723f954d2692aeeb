// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.Executor;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;

/** What a launch runs with. */
public class LaunchInfo {
    public final Executor executor;
    public final ProgramRunner runner;
    public final ExecutionEnvironment env;
    public final ConsoleProvider consoleProvider;

    public LaunchInfo(Executor executor, ProgramRunner runner, ExecutionEnvironment env,
            ConsoleProvider consoleProvider) {
        this.executor = executor;
        this.runner = runner;
        this.env = env;
        this.consoleProvider = consoleProvider;
    }
}
