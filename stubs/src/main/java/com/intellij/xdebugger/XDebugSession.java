/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.XDebugSession (not in Debian's 183
 * jars): one debug run: it passes step, resume, pause and stop on to its debug process and takes the
 * positions and breakpoint hits that the process reports.
 */
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;

public interface XDebugSession {
    DataKey<XDebugSession> DATA_KEY = DataKey.create("XDebugSessionTab.XDebugSession");

    Project getProject();

    XDebugProcess getDebugProcess();

    String getSessionName();

    boolean isPaused();

    boolean isStopped();

    XStackFrame getCurrentStackFrame();

    void setCurrentStackFrame(XStackFrame frame);

    XSuspendContext getSuspendContext();

    XSourcePosition getCurrentPosition();

    void stepOver(boolean ignoreBreakpoints);

    void stepInto();

    void stepOut();

    void runToPosition(XSourcePosition position, boolean ignoreBreakpoints);

    void pause();

    void resume();

    void stop();

    /** The process reports it stopped at a breakpoint; answers whether the session paused there. */
    boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression, XSuspendContext suspendContext);

    /** The process reports it stopped (after a step or a pause). */
    void positionReached(XSuspendContext suspendContext);

    /** The process reports it runs again. */
    void sessionResumed();

    /** The process reports the breakpoint is set in the debuggee. */
    void setBreakpointVerified(XLineBreakpoint<?> breakpoint);

    /** The process reports the breakpoint cannot be set, and why. */
    void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String errorMessage);

    void setBreakpointMuted(boolean muted);

    boolean areBreakpointsMuted();

    void addSessionListener(XDebugSessionListener listener);

    void addSessionListener(XDebugSessionListener listener, Disposable parentDisposable);

    void removeSessionListener(XDebugSessionListener listener);

    void rebuildViews();

    ConsoleView getConsoleView();

    RunContentDescriptor getRunContentDescriptor();

    RunnerLayoutUi getUI();
}
