// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

/** The state of a Java debug session on a device: the debugger's connection and the launch's process. */
public class AndroidDebugState implements RunProfileState {
    private final Project myProject;
    private final ProcessHandler myProcessHandler;
    private final RemoteConnection myConnection;
    private final ConsoleProvider myConsoleProvider;

    public AndroidDebugState(Project project, ProcessHandler processHandler, RemoteConnection connection,
            ConsoleProvider consoleProvider) {
        myProject = project;
        myProcessHandler = processHandler;
        myConnection = connection;
        myConsoleProvider = consoleProvider;
    }

    public RemoteConnection getRemoteConnection() {
        return myConnection;
    }

    @Override
    public ExecutionResult execute(Executor executor, ProgramRunner runner) throws ExecutionException {
        ConsoleView console = myConsoleProvider.createAndAttach(myProject, myProcessHandler, executor);
        return new DefaultExecutionResult(console, myProcessHandler);
    }
}
