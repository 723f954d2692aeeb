/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.frame.XSuspendContext (not in Debian's 183
 * jars): the state of a paused debuggee: its execution stacks, the active one first.
 */
package com.intellij.xdebugger.frame;

public abstract class XSuspendContext {
    public XExecutionStack getActiveExecutionStack() {
        return null;
    }

    public XExecutionStack[] getExecutionStacks() {
        XExecutionStack active = getActiveExecutionStack();
        return active == null ? new XExecutionStack[0] : new XExecutionStack[] {active};
    }
}
