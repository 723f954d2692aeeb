/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.breakpoints.XBreakpointListener (not in
 * Debian's 183 jars): told when breakpoints are added, removed or changed.
 */
package com.intellij.xdebugger.breakpoints;

import java.util.EventListener;

public interface XBreakpointListener<B extends XBreakpoint<?>> extends EventListener {
    default void breakpointAdded(B breakpoint) {
    }

    default void breakpointRemoved(B breakpoint) {
    }

    default void breakpointChanged(B breakpoint) {
    }
}
