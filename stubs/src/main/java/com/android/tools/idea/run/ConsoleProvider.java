// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.Executor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;

/** Makes the console of a launch and attaches it to the launch's process. */
public interface ConsoleProvider {
    ConsoleView createAndAttach(Project project, ProcessHandler processHandler, Executor executor)
            throws ExecutionException;
}
