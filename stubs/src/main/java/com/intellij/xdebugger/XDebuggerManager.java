/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.XDebuggerManager (not in Debian's 183 jars):
 * the debug sessions and the breakpoints of a project; it starts sessions.
 */
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.impl.XDebuggerManagerImpl;

import javax.swing.Icon;

public abstract class XDebuggerManager {
    private static final Key<XDebuggerManager> KEY = Key.create("host.XDebuggerManager");

    public static synchronized XDebuggerManager getInstance(Project project) {
        XDebuggerManager manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new XDebuggerManagerImpl(project);
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    public abstract XBreakpointManager getBreakpointManager();

    public abstract XDebugSession[] getDebugSessions();

    public abstract XDebugSession getCurrentSession();

    /** Starts a session of the environment: the starter makes its debug process, which then starts. */
    public abstract XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter processStarter)
        throws ExecutionException;

    /** Starts a session with no run environment. */
    public abstract XDebugSession startSessionAndShowTab(String sessionName, Icon icon, RunContentDescriptor contentToReuse,
                                                         boolean showToolWindowOnSuspendOnly, XDebugProcessStarter starter)
        throws ExecutionException;
}
