/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.impl.DebuggerSession (not in Debian's 183
 * jars): a Java debugger session: its name, project and debug process.
 */
package com.intellij.debugger.impl;

import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.openapi.project.Project;

public class DebuggerSession {
    private final Project project;
    private final String sessionName;
    private final DebugProcessImpl process;

    public DebuggerSession(Project project, String sessionName, DebugProcessImpl process) {
        this.project = project;
        this.sessionName = sessionName;
        this.process = process;
    }

    public Project getProject() {
        return project;
    }

    public String getSessionName() {
        return sessionName;
    }

    public DebugProcessImpl getProcess() {
        return process;
    }

    public void dispose() {
        process.stop(false);
    }

    /** What a debugger context change is about. */
    public enum Event {
        ATTACHED, PAUSE, RESUME, STOP, CONTEXT, DETACHED, DISPOSE
    }
}
