/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.breakpoints.XBreakpointHandler (not in
 * Debian's 183 jars): a debug process's part that sets and clears the breakpoints of one type in the debuggee.
 */
package com.intellij.xdebugger.breakpoints;

public abstract class XBreakpointHandler<B extends XBreakpoint<?>> {
    private final Class<? extends XBreakpointType<B, ?>> breakpointTypeClass;

    protected XBreakpointHandler(Class<? extends XBreakpointType<B, ?>> breakpointTypeClass) {
        this.breakpointTypeClass = breakpointTypeClass;
    }

    public abstract void registerBreakpoint(B breakpoint);

    public abstract void unregisterBreakpoint(B breakpoint, boolean temporary);

    public final Class<? extends XBreakpointType<B, ?>> getBreakpointTypeClass() {
        return breakpointTypeClass;
    }
}
