/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.breakpoints.XLineBreakpointType (not in
 * Debian's 183 jars): a kind of breakpoint put at a line of a file.
 */
package com.intellij.xdebugger.breakpoints;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;

public abstract class XLineBreakpointType<P extends XBreakpointProperties> extends XBreakpointType<XLineBreakpoint<P>, P> {
    protected XLineBreakpointType(String id, String title) {
        super(id, title);
    }

    public abstract P createBreakpointProperties(VirtualFile file, int line);

    public boolean canPutAt(VirtualFile file, int line, Project project) {
        return false;
    }

    /** The file name and the 1-based line. */
    @Override
    public String getDisplayText(XLineBreakpoint<P> breakpoint) {
        return breakpoint.getShortFilePath() + ":" + (breakpoint.getLine() + 1);
    }

    @Override
    public XSourcePosition getSourcePosition(XLineBreakpoint<P> breakpoint) {
        return breakpoint.getSourcePosition();
    }

    @Override
    public XDebuggerEditorsProvider getEditorsProvider(XLineBreakpoint<P> breakpoint, Project project) {
        return null;
    }
}
