/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.breakpoints.XBreakpointProperties (not in
 * Debian's 183 jars): the settings a breakpoint type keeps with each breakpoint, saved as a state object.
 */
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.components.PersistentStateComponent;

public abstract class XBreakpointProperties<T> implements PersistentStateComponent<T> {
}
