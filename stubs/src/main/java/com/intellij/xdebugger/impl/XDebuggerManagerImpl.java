/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.XDebuggerManagerImpl (not in Debian's
 * 183 jars): keeps a project's debug sessions and its breakpoint manager, and starts sessions.
 */
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.XDebuggerManagerListener;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XDebuggerManagerImpl extends XDebuggerManager {
    private final Project project;
    private final XBreakpointManagerImpl breakpointManager;
    private final List<XDebugSessionImpl> sessions = new ArrayList<>();
    private final List<XDebuggerManagerListener> listeners = new CopyOnWriteArrayList<>();
    private XDebugSessionImpl currentSession;

    public XDebuggerManagerImpl(Project project) {
        this.project = project;
        breakpointManager = new XBreakpointManagerImpl(project);
    }

    /** Listens to the debug processes of this project starting and stopping. */
    public void addListener(XDebuggerManagerListener listener) {
        listeners.add(listener);
    }

    public void removeListener(XDebuggerManagerListener listener) {
        listeners.remove(listener);
    }

    void fireProcessStarted(XDebugProcess process) {
        for (XDebuggerManagerListener listener : listeners) {
            listener.processStarted(process);
        }
    }

    void fireProcessStopped(XDebugProcess process) {
        for (XDebuggerManagerListener listener : listeners) {
            listener.processStopped(process);
        }
    }

    public Project getProject() {
        return project;
    }

    @Override
    public XBreakpointManagerImpl getBreakpointManager() {
        return breakpointManager;
    }

    @Override
    public synchronized XDebugSession[] getDebugSessions() {
        return sessions.toArray(new XDebugSession[0]);
    }

    @Override
    public synchronized XDebugSession getCurrentSession() {
        return currentSession;
    }

    synchronized void setCurrentSession(XDebugSessionImpl session) {
        currentSession = session;
    }

    @Override
    public XDebugSession startSession(ExecutionEnvironment environment, XDebugProcessStarter processStarter)
        throws ExecutionException {
        String name = environment.getRunProfile() != null ? environment.getRunProfile().getName() : "Debug";
        // Unlike the IntelliJ Platform, which also opens a tab for the session in the Debug tool
        // window, this stub shows no tab.
        return start(new XDebugSessionImpl(environment, this, name), processStarter);
    }

    @Override
    public XDebugSession startSessionAndShowTab(String sessionName, Icon icon, RunContentDescriptor contentToReuse,
                                                boolean showToolWindowOnSuspendOnly, XDebugProcessStarter starter)
        throws ExecutionException {
        // This ignores the icon, the content to reuse and the tool-window flag, shows no tab (the
        // IntelliJ Platform opens one) and gives the session no execution environment.
        return start(new XDebugSessionImpl(null, this, sessionName), starter);
    }

    private XDebugSession start(XDebugSessionImpl session, XDebugProcessStarter starter) throws ExecutionException {
        synchronized (this) {
            sessions.add(session);
            currentSession = session;
        }
        try {
            session.init(starter.start(session));
        } catch (ExecutionException | RuntimeException e) {
            removeSession(session);
            throw e;
        }
        return session;
    }

    synchronized void removeSession(XDebugSessionImpl session) {
        sessions.remove(session);
        if (currentSession == session) {
            currentSession = sessions.isEmpty() ? null : sessions.get(sessions.size() - 1);
        }
    }
}
