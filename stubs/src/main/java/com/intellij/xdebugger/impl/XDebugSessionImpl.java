/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.XDebugSessionImpl (not in Debian's 183
 * jars): the debug session. It starts its debug process, registers the process's breakpoint handlers with the
 * project's breakpoints (and keeps them in step while it runs), passes step, resume, pause and stop on to the
 * process, and keeps and reports (to its listeners) the positions and frames the process reports.
 */
package com.intellij.xdebugger.impl;

import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.execution.ui.RunnerLayoutUi;
import com.intellij.execution.ui.layout.impl.RunnerLayoutUiImpl;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.SuspendPolicy;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointListener;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import com.intellij.xdebugger.impl.breakpoints.XBreakpointManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XDebugSessionImpl implements XDebugSession {
    /** Why the debug process could not set a breakpoint; none once it is verified. */
    public static final Key<String> BREAKPOINT_ERROR = Key.create("XDebugSessionImpl.breakpointError");

    private final ExecutionEnvironment environment;
    private final XDebuggerManagerImpl manager;
    private final String sessionName;
    private final List<XDebugSessionListener> listeners = new CopyOnWriteArrayList<>();
    private final XBreakpointListener<XBreakpoint<?>> breakpointListener = new XBreakpointListener<XBreakpoint<?>>() {
        @Override
        public void breakpointAdded(XBreakpoint<?> breakpoint) {
            if (breakpoint.isEnabled()) {
                register(breakpoint);
            }
        }

        @Override
        public void breakpointRemoved(XBreakpoint<?> breakpoint) {
            unregister(breakpoint, false);
        }

        @Override
        public void breakpointChanged(XBreakpoint<?> breakpoint) {
            unregister(breakpoint, false);
            if (breakpoint.isEnabled()) {
                register(breakpoint);
            }
        }
    };

    private XDebugProcess debugProcess;
    private ConsoleView consoleView;
    private RunContentDescriptor runContentDescriptor;
    private RunnerLayoutUi ui;
    private volatile boolean paused;
    private volatile boolean stopped;
    private volatile boolean breakpointsMuted;
    private volatile XSuspendContext suspendContext;
    private volatile XStackFrame currentStackFrame;
    private volatile XSourcePosition currentPosition;

    public XDebugSessionImpl(ExecutionEnvironment environment, XDebuggerManagerImpl manager, String sessionName) {
        this.environment = environment;
        this.manager = manager;
        this.sessionName = sessionName;
    }

    /** Takes the process the starter made: registers its breakpoints, its console and its process handler. */
    void init(XDebugProcess process) {
        debugProcess = process;
        // the debug tab, with the contents the process adds to it (its consoles), is made as the session starts
        getUI();
        manager.fireProcessStarted(process);
        // as the platform's session does, it takes the process's breakpoint handlers as it starts, breakpoints or none
        process.getBreakpointHandlers();
        XBreakpointManagerImpl breakpointManager = manager.getBreakpointManager();
        for (XBreakpoint<?> breakpoint : breakpointManager.getAllBreakpoints()) {
            if (breakpoint.isEnabled()) {
                register(breakpoint);
            }
        }
        breakpointManager.addBreakpointListener(breakpointListener);

        ProcessHandler handler = process.getProcessHandler();
        consoleView = process.createConsole();
        consoleView.attachToProcess(handler);
        handler.addProcessListener(new ProcessAdapter() {
            @Override
            public void processTerminated(ProcessEvent event) {
                stop();
            }
        });
        runContentDescriptor = new RunContentDescriptor(consoleView, handler, consoleView.getComponent(), sessionName);
        RunContentManager.getInstance(getProject()).showRunContent(DefaultDebugExecutor.getDebugExecutorInstance(),
            runContentDescriptor);
        process.sessionInitialized();
    }

    public ExecutionEnvironment getExecutionEnvironment() {
        return environment;
    }

    @Override
    public Project getProject() {
        return manager.getProject();
    }

    @Override
    public XDebugProcess getDebugProcess() {
        return debugProcess;
    }

    @Override
    public String getSessionName() {
        return sessionName;
    }

    private static boolean handles(XBreakpointHandler<?> handler, XBreakpoint<?> breakpoint) {
        return handler.getBreakpointTypeClass().isInstance(breakpoint.getType());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void register(XBreakpoint<?> breakpoint) {
        if (debugProcess == null || stopped || breakpointsMuted) {
            return;
        }
        for (XBreakpointHandler handler : debugProcess.getBreakpointHandlers()) {
            if (handles(handler, breakpoint)) {
                handler.registerBreakpoint(breakpoint);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void unregister(XBreakpoint<?> breakpoint, boolean temporary) {
        if (debugProcess == null || stopped) {
            return;
        }
        for (XBreakpointHandler handler : debugProcess.getBreakpointHandlers()) {
            if (handles(handler, breakpoint)) {
                handler.unregisterBreakpoint(breakpoint, temporary);
            }
        }
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public XStackFrame getCurrentStackFrame() {
        return currentStackFrame;
    }

    @Override
    public void setCurrentStackFrame(XStackFrame frame) {
        currentStackFrame = frame;
        currentPosition = frame == null ? null : frame.getSourcePosition();
        for (XDebugSessionListener listener : listeners) {
            listener.stackFrameChanged();
        }
    }

    @Override
    public XSuspendContext getSuspendContext() {
        return suspendContext;
    }

    @Override
    public XSourcePosition getCurrentPosition() {
        return currentPosition;
    }

    /** Forgets the suspend state before the process runs on; returns the context it had. */
    private XSuspendContext beforeResume() {
        XSuspendContext context = suspendContext;
        for (XDebugSessionListener listener : listeners) {
            listener.beforeSessionResume();
        }
        paused = false;
        suspendContext = null;
        currentStackFrame = null;
        currentPosition = null;
        for (XDebugSessionListener listener : listeners) {
            listener.sessionResumed();
        }
        return context;
    }

    /**
     * The ignoreBreakpoints argument is ignored in this stub; when it is true, the platform's
     * session turns breakpoints off until the step ends.
     */
    @Override
    public void stepOver(boolean ignoreBreakpoints) {
        if (paused) {
            debugProcess.startStepOver(beforeResume());
        }
    }

    @Override
    public void stepInto() {
        if (paused) {
            debugProcess.startStepInto(beforeResume());
        }
    }

    @Override
    public void stepOut() {
        if (paused) {
            debugProcess.startStepOut(beforeResume());
        }
    }

    /**
     * The ignoreBreakpoints argument is ignored in this stub; when it is true, the platform's
     * session turns breakpoints off while it runs to the position.
     */
    @Override
    public void runToPosition(XSourcePosition position, boolean ignoreBreakpoints) {
        if (paused) {
            debugProcess.runToPosition(position, beforeResume());
        }
    }

    @Override
    public void pause() {
        if (!stopped && !paused) {
            debugProcess.startPausing();
        }
    }

    @Override
    public void resume() {
        if (paused) {
            debugProcess.resume(beforeResume());
        }
    }

    @Override
    public void stop() {
        synchronized (this) {
            if (stopped) {
                return;
            }
            stopped = true;
        }
        manager.getBreakpointManager().removeBreakpointListener(breakpointListener);
        paused = false;
        if (debugProcess != null) {
            debugProcess.stop();
            ProcessHandler handler = debugProcess.getProcessHandler();
            if (!handler.isProcessTerminated() && !handler.isProcessTerminating()) {
                handler.destroyProcess();
            }
        }
        manager.removeSession(this);
        for (XDebugSessionListener listener : listeners) {
            listener.sessionStopped();
        }
        if (debugProcess != null) {
            manager.fireProcessStopped(debugProcess);
        }
    }

    @Override
    public boolean breakpointReached(XBreakpoint<?> breakpoint, String evaluatedLogExpression,
                                     XSuspendContext suspendContext) {
        if (evaluatedLogExpression != null) {
            consoleView.print(evaluatedLogExpression + System.lineSeparator(), ConsoleViewContentType.SYSTEM_OUTPUT);
        }
        if (breakpoint instanceof XLineBreakpoint && ((XLineBreakpoint<?>) breakpoint).isTemporary()) {
            manager.getBreakpointManager().removeBreakpoint(breakpoint);
        }
        if (breakpoint.getSuspendPolicy() == SuspendPolicy.NONE) {
            return false;
        }
        positionReached(suspendContext);
        return true;
    }

    @Override
    public void positionReached(XSuspendContext suspendContext) {
        this.suspendContext = suspendContext;
        XExecutionStack stack = suspendContext.getActiveExecutionStack();
        currentStackFrame = stack == null ? null : stack.getTopFrame();
        currentPosition = currentStackFrame == null ? null : currentStackFrame.getSourcePosition();
        paused = true;
        for (XDebugSessionListener listener : listeners) {
            listener.sessionPaused();
        }
    }

    @Override
    public void sessionResumed() {
        if (paused) {
            beforeResume();
        }
    }

    @Override
    public void setBreakpointVerified(XLineBreakpoint<?> breakpoint) {
        breakpoint.putUserData(BREAKPOINT_ERROR, null);
    }

    /** Keeps the reason with the breakpoint and prints it to the console. */
    @Override
    public void setBreakpointInvalid(XLineBreakpoint<?> breakpoint, String errorMessage) {
        breakpoint.putUserData(BREAKPOINT_ERROR, errorMessage == null ? "invalid" : errorMessage);
        if (consoleView != null) {
            consoleView.print("Breakpoint " + breakpoint + " is invalid: " + errorMessage + System.lineSeparator(),
                ConsoleViewContentType.SYSTEM_OUTPUT);
        }
    }

    @Override
    public void setBreakpointMuted(boolean muted) {
        if (breakpointsMuted == muted) {
            return;
        }
        XBreakpoint<?>[] all = manager.getBreakpointManager().getAllBreakpoints();
        if (muted) {
            for (XBreakpoint<?> breakpoint : all) {
                unregister(breakpoint, false);
            }
            breakpointsMuted = true;
        } else {
            breakpointsMuted = false;
            for (XBreakpoint<?> breakpoint : all) {
                if (breakpoint.isEnabled()) {
                    register(breakpoint);
                }
            }
        }
    }

    @Override
    public boolean areBreakpointsMuted() {
        return breakpointsMuted;
    }

    @Override
    public void addSessionListener(XDebugSessionListener listener) {
        listeners.add(listener);
    }

    @Override
    public void addSessionListener(XDebugSessionListener listener, Disposable parentDisposable) {
        listeners.add(listener);
        Disposer.register(parentDisposable, () -> listeners.remove(listener));
    }

    @Override
    public void removeSessionListener(XDebugSessionListener listener) {
        listeners.remove(listener);
    }

    /** Shows the current frame again (the frame views re-read it). */
    @Override
    public void rebuildViews() {
        for (XDebugSessionListener listener : listeners) {
            listener.stackFrameChanged();
        }
    }

    @Override
    public ConsoleView getConsoleView() {
        return consoleView;
    }

    @Override
    public RunContentDescriptor getRunContentDescriptor() {
        return runContentDescriptor;
    }

    /** The debug tab's layout; the process's tab layouter adds its contents when it is first asked for. */
    @Override
    public synchronized RunnerLayoutUi getUI() {
        if (ui == null) {
            ui = new RunnerLayoutUiImpl(getProject());
            if (debugProcess != null) {
                debugProcess.createTabLayouter().registerAdditionalContent(ui);
            }
        }
        return ui;
    }

    /** Brings the session's run content to the front. */
    public void showSessionTab() {
        if (runContentDescriptor != null) {
            RunContentManager.getInstance(getProject()).toFrontRunContent(DefaultDebugExecutor.getDebugExecutorInstance(),
                runContentDescriptor);
        }
    }
}
