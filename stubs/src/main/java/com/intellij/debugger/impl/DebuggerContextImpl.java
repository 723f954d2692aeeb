/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.impl.DebuggerContextImpl (not in Debian's 183
 * jars): the Java debugger's current context: the session it belongs to.
 */
package com.intellij.debugger.impl;

public final class DebuggerContextImpl {
    private final DebuggerSession debuggerSession;

    public DebuggerContextImpl(DebuggerSession debuggerSession) {
        this.debuggerSession = debuggerSession;
    }

    public DebuggerSession getDebuggerSession() {
        return debuggerSession;
    }
}
