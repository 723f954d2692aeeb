/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel
 * (not in Debian's 183 jars): a breakpoint type's own panel in the breakpoint editor.
 */
package com.intellij.xdebugger.breakpoints.ui;

import com.intellij.xdebugger.breakpoints.XBreakpoint;

import javax.swing.JComponent;

public abstract class XBreakpointCustomPropertiesPanel<B extends XBreakpoint<?>> {
    public abstract JComponent getComponent();

    public abstract void saveTo(B breakpoint);

    public abstract void loadFrom(B breakpoint);

    public void dispose() {
    }
}
