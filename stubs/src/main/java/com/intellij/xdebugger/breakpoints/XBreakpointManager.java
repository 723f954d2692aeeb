/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.breakpoints.XBreakpointManager (not in
 * Debian's 183 jars): the breakpoints of a project.
 */
package com.intellij.xdebugger.breakpoints;

import java.util.Collection;

/**
 * Declares only part of the platform interface; for example, findBreakpointAtLine, which the
 * platform's XBreakpointManager offers, is absent here.
 */
public interface XBreakpointManager {
    <T extends XBreakpointProperties> XBreakpoint<T> addBreakpoint(XBreakpointType<XBreakpoint<T>, T> type, T properties);

    <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type, String fileUrl,
                                                                            int line, T properties);

    <T extends XBreakpointProperties> XLineBreakpoint<T> addLineBreakpoint(XLineBreakpointType<T> type, String fileUrl,
                                                                            int line, T properties, boolean temporary);

    void removeBreakpoint(XBreakpoint<?> breakpoint);

    XBreakpoint<?>[] getAllBreakpoints();

    <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(XBreakpointType<B, ?> type);

    <B extends XBreakpoint<?>> Collection<? extends B> getBreakpoints(Class<? extends XBreakpointType<B, ?>> typeClass);

    <B extends XBreakpoint<?>> void addBreakpointListener(XBreakpointListener<B> listener);

    <B extends XBreakpoint<?>> void removeBreakpointListener(XBreakpointListener<B> listener);
}
