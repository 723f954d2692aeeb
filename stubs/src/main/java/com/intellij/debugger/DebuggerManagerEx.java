/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.DebuggerManagerEx (not in Debian's 183 jars):
 * the project's Java debugger: it attaches to virtual machines and keeps their sessions and the context.
 */
package com.intellij.debugger;

import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.DebugProcessListener;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerContextImpl;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.debugger.impl.DebuggerStateManager;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps one manager per project, made lazily in the project's user data rather than as a platform
 * service. attachVirtualMachine attaches at once, adds the session and makes it the context; on
 * detach it removes the session and reports DETACHED.
 */
public class DebuggerManagerEx {
    private static final Key<DebuggerManagerEx> KEY = Key.create("host.DebuggerManagerEx");

    private final Project project;
    private final DebuggerStateManager contextManager = new DebuggerStateManager();
    private final List<DebuggerSession> sessions = new ArrayList<>();

    protected DebuggerManagerEx(Project project) {
        this.project = project;
    }

    public static synchronized DebuggerManagerEx getInstanceEx(Project project) {
        DebuggerManagerEx manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new DebuggerManagerEx(project);
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    public DebuggerStateManager getContextManager() {
        return contextManager;
    }

    public synchronized Collection<DebuggerSession> getSessions() {
        return new ArrayList<>(sessions);
    }

    /** Attaches to the environment's virtual machine; the new session becomes the context. */
    public DebuggerSession attachVirtualMachine(DebugEnvironment environment) throws ExecutionException {
        DebugProcessImpl process = new DebugProcessImpl();
        process.attach(environment.getRemoteConnection());
        DebuggerSession session = new DebuggerSession(project, environment.getSessionName(), process);
        synchronized (this) {
            sessions.add(session);
        }
        process.addDebugProcessListener(new DebugProcessListener() {
            @Override
            public void processDetached(DebugProcess detached, boolean closedByUser) {
                synchronized (DebuggerManagerEx.this) {
                    sessions.remove(session);
                }
                contextManager.setState(new DebuggerContextImpl(session), DebuggerSession.Event.DETACHED);
            }
        });
        contextManager.setState(new DebuggerContextImpl(session), DebuggerSession.Event.CONTEXT);
        return session;
    }
}
