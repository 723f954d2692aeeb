/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.impl.DebuggerStateManager (not in Debian's 183
 * jars): holds the Java debugger's context and tells its listeners of changes.
 */
package com.intellij.debugger.impl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DebuggerStateManager {
    private final List<DebuggerContextListener> listeners = new CopyOnWriteArrayList<>();
    private volatile DebuggerContextImpl context;

    public DebuggerContextImpl getContext() {
        return context;
    }

    public void setState(DebuggerContextImpl context, DebuggerSession.Event event) {
        this.context = context;
        for (DebuggerContextListener listener : listeners) {
            listener.changeEvent(context, event);
        }
    }

    public void addListener(DebuggerContextListener listener) {
        listeners.add(listener);
    }

    public void removeListener(DebuggerContextListener listener) {
        listeners.remove(listener);
    }
}
