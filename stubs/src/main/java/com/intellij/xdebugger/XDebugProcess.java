/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.XDebugProcess (not in Debian's 183 jars):
 * the debugger's side of a session: it sets breakpoints through its handlers, steps, resumes, pauses and stops
 * the debuggee, and reports to its session where the debuggee stopped.
 */
package com.intellij.xdebugger;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.ui.XDebugTabLayouter;

import java.io.OutputStream;

public abstract class XDebugProcess {
    private final XDebugSession session;
    private ProcessHandler processHandler;

    protected XDebugProcess(XDebugSession session) {
        this.session = session;
    }

    public final XDebugSession getSession() {
        return session;
    }

    public abstract XDebuggerEditorsProvider getEditorsProvider();

    public XBreakpointHandler<?>[] getBreakpointHandlers() {
        return new XBreakpointHandler<?>[0];
    }

    /** Called once the session has made and registered this process. */
    public void sessionInitialized() {
    }

    public void startPausing() {
    }

    public void startStepOver(XSuspendContext context) {
    }

    public void startForceStepInto(XSuspendContext context) {
        startStepInto(context);
    }

    public void startStepInto(XSuspendContext context) {
    }

    public void startStepOut(XSuspendContext context) {
    }

    public void stop() {
    }

    public void resume(XSuspendContext context) {
    }

    public void runToPosition(XSourcePosition position, XSuspendContext context) {
    }

    public XDebuggerEvaluator getEvaluator() {
        XStackFrame frame = session.getCurrentStackFrame();
        return frame == null ? null : frame.getEvaluator();
    }

    public XDebugTabLayouter createTabLayouter() {
        return new XDebugTabLayouter();
    }

    public ConsoleView createConsole() {
        return new ConsoleViewImpl(session.getProject(), true);
    }

    /** The handler of the debugged process, or null for the session's own handler. */
    protected ProcessHandler doGetProcessHandler() {
        return null;
    }

    /** The handler of the debugged process; when the process gives none, one that ends with the session. */
    public final synchronized ProcessHandler getProcessHandler() {
        if (processHandler == null) {
            processHandler = doGetProcessHandler();
            if (processHandler == null) {
                processHandler = new SessionProcessHandler();
            }
        }
        return processHandler;
    }

    /** A handler with no operating-system process: destroying it stops the session. */
    private final class SessionProcessHandler extends ProcessHandler {
        @Override
        protected void destroyProcessImpl() {
            notifyProcessTerminated(0);
            session.stop();
        }

        @Override
        protected void detachProcessImpl() {
            notifyProcessDetached();
            session.stop();
        }

        @Override
        public boolean detachIsDefault() {
            return false;
        }

        @Override
        public OutputStream getProcessInput() {
            return null;
        }
    }
}
