/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl (not
 * in Debian's 183 jars): a project's breakpoints, in memory; listeners (the running sessions) hear of each
 * breakpoint added, removed or changed.
 */
package com.intellij.xdebugger.impl.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XBreakpointManager;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpointType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XBreakpointManagerImpl implements XBreakpointManager {
    private final Project project;
    /**
     * Held only in memory, so breakpoints are lost when the host ends; the IntelliJ Platform's
     * manager also saves them with the project's workspace.
     */
    private final List<XBreakpoint<?>> breakpoints = new ArrayList<>();
    private final List<XBreakpointListener<XBreakpoint<?>>> listeners = new CopyOnWriteArrayList<>();

    public XBreakpointManagerImpl(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends XBreakpointProperties> XBreakpoint<T> addBreakpoint(XBreakpointType<XBreakpoint<T>, T> type,
                                                                          T properties) {
        XBreakpoint<T> breakpoint = new XBreakpointBase<>(type, properties, this);
        add(breakpoint);
        return breakpoint;
    }

    @Override
    public <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type,
                                                                                  String fileUrl, int line, T properties) {
        return addLineBreakpoint(type, fileUrl, line, properties, false);
    }

    @Override
    public <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type,
                                                                                  String fileUrl, int line, T properties,
                                                                                  boolean temporary) {
        XLineBreakpoint<T> breakpoint = new XLineBreakpointImpl<>(type, properties, this, fileUrl, line, temporary);
        add(breakpoint);
        return breakpoint;
    }

    private void add(XBreakpoint<?> breakpoint) {
        synchronized (breakpoints) {
            breakpoints.add(breakpoint);
        }
        for (XBreakpointListener<XBreakpoint<?>> listener : listeners) {
            listener.breakpointAdded(breakpoint);
        }
    }

    @Override
    public void removeBreakpoint(XBreakpoint<?> breakpoint) {
        boolean removed;
        synchronized (breakpoints) {
            removed = breakpoints.remove(breakpoint);
        }
        if (removed) {
            for (XBreakpointListener<XBreakpoint<?>> listener : listeners) {
                listener.breakpointRemoved(breakpoint);
            }
        }
    }

    void fireBreakpointChanged(XBreakpoint<?> breakpoint) {
        synchronized (breakpoints) {
            if (!breakpoints.contains(breakpoint)) {
                return;
            }
        }
        for (XBreakpointListener<XBreakpoint<?>> listener : listeners) {
            listener.breakpointChanged(breakpoint);
        }
    }

    @Override
    public XBreakpoint<?>[] getAllBreakpoints() {
        synchronized (breakpoints) {
            return breakpoints.toArray(new XBreakpoint<?>[0]);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(XBreakpointType<B, ?> type) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> breakpoint : getAllBreakpoints()) {
            if (breakpoint.getType() == type) {
                result.add((B) breakpoint);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(
        Class<? extends XBreakpointType<B, ?>> typeClass) {
        List<B> result = new ArrayList<>();
        for (XBreakpoint<?> breakpoint : getAllBreakpoints()) {
            if (typeClass.isInstance(breakpoint.getType())) {
                result.add((B) breakpoint);
            }
        }
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends XBreakpoint<?>> void addBreakpointListener(XBreakpointListener<B> listener) {
        listeners.add((XBreakpointListener<XBreakpoint<?>>) listener);
    }

    @Override
    public <B extends XBreakpoint<?>> void removeBreakpointListener(XBreakpointListener<B> listener) {
        listeners.remove(listener);
    }
}
