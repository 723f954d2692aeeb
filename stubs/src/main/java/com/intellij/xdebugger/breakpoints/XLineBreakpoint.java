/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.breakpoints.XLineBreakpoint (not in
 * Debian's 183 jars): a breakpoint at a line (0-based) of a file.
 */
package com.intellij.xdebugger.breakpoints;

public interface XLineBreakpoint<P extends XBreakpointProperties> extends XBreakpoint<P> {
    int getLine();

    String getPresentableFilePath();

    String getShortFilePath();

    boolean isTemporary();

    @Override
    XLineBreakpointType<P> getType();
}
