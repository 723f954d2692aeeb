/*
 * Attaches the IDE's Java debugger to the app process reported by the ddmlib Client, alongside a
 * native debug session that is already running. attachJavaDebugger does all of its setup on the UI
 * thread: it builds a remote connection to the client's debugger port, creates a process handler
 * with no OS process that is tied to the native session, copies the native session's Android info
 * onto it, and calls attachVirtualMachine. The resulting session, or the error, comes back through
 * a FutureResult, so the caller either returns normally or gets an ExecutionException. Listeners
 * added with addSessionAttachListener are held until the new session's first CONTEXT event, then
 * each is called and the list is cleared. MyDebugProcessHandler links the two sessions' lifetimes:
 * when the Java side detaches or is destroyed, the native session is stopped.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.ddmlib.Client;
import com.android.tools.idea.run.AndroidDebugState;
import com.android.tools.idea.run.AndroidSessionInfo;
import com.android.tools.idea.run.LaunchInfo;
import com.google.common.collect.Lists;
import com.intellij.debugger.DebugEnvironment;
import com.intellij.debugger.DebugUIEnvironment;
import com.intellij.debugger.DebuggerManagerEx;
import com.intellij.debugger.DefaultDebugUIEnvironment;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.engine.DebugProcessImpl;
import com.intellij.debugger.engine.DebugProcessListener;
import com.intellij.debugger.impl.DebuggerContextImpl;
import com.intellij.debugger.impl.DebuggerContextListener;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RemoteConnection;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.FutureResult;
import com.intellij.xdebugger.XDebugSession;

import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaDebugAttachHandler {
    private static final Logger LOG = Logger.getInstance(JavaDebugAttachHandler.class);
    /**
     * Listeners waiting for the Java session to attach. Every access in this class synchronizes on
     * the list itself: adding here, and iterating and clearing in the context listener.
     */
    final List<JavaSessionListener> sessionListeners;
    private final LaunchInfo launchInfo;

    private final Client client;

    /**
     * Source of the AndroidSessionInfo that is copied to the Java side, and the session stopped
     * when the Java process handler ends.
     */
    private final XDebugSession nativeDebugSession;

    public JavaDebugAttachHandler(

            @NotNull LaunchInfo launchInfo,
            @NotNull Client client,
            @NotNull XDebugSession nativeDebugSession) {
        this.sessionListeners = Lists.newLinkedList();

        this.launchInfo = launchInfo;
        this.client = client;
        this.nativeDebugSession = nativeDebugSession;
    }

    /**
     * Attaches the Java debugger and blocks until the attempt has finished. A failure to attach,
     * or a session that is already detached, is thrown as ExecutionException.
     */
    public final void attachJavaDebugger() throws ExecutionException {
        // Carries the attached session or the failure from the UI-thread lambda back to this
        // thread.
        FutureResult<DebuggerSession> javaFuture = new FutureResult<>();

        // With ModalityState.any() the lambda runs even while a modal dialog is open, and
        // invokeAndWait does not return until the lambda has finished.
        ApplicationManager.getApplication()
                .invokeAndWait(
                        () -> {
                            try {
                                // Converted to a string because RemoteConnection takes the address
                                // as a string.
                                String debuggerPort =
                                        Integer.toString(
                                                JavaDebugAttachHandler.this.client
                                                        .getDebuggerListenPort());
                                Project project =
                                        JavaDebugAttachHandler.this
                                                .launchInfo
                                                .env
                                                .getProject();
                                // A socket connection to localhost on the client's debugger port.
                                // The last argument is false, so the IDE connects rather than
                                // listens.
                                RemoteConnection connection =
                                        new RemoteConnection(true, "localhost", debuggerPort, false);
                                JavaDebugAttachHandler.MyDebugProcessHandler processHandler =
                                        new MyDebugProcessHandler(
                                                JavaDebugAttachHandler.this.nativeDebugSession);

                                AndroidSessionInfo androidSessionInfo;
                                // When the native handler carries AndroidSessionInfo, a copy
                                // pointing at the new handler is stored on it. The Java session
                                // then shares the native session's descriptor, run configuration
                                // and executor. Without that info the new handler gets none.
                                if ((androidSessionInfo =
                                                        JavaDebugAttachHandler.this
                                                                .nativeDebugSession
                                                                .getDebugProcess()
                                                                .getProcessHandler()
                                                                .getUserData(AndroidSessionInfo.KEY))
                                        != null) {
                                    AndroidSessionInfo javaSessionInfo =
                                            new AndroidSessionInfo(
                                                    processHandler,
                                                    androidSessionInfo.getDescriptor(),
                                                    androidSessionInfo.getRunConfigurationId(),
                                                    androidSessionInfo.getExecutorId(),
                                                    androidSessionInfo.getExecutorActionName(),
                                                    androidSessionInfo.isInstantRun());
                                    processHandler.putUserData(
                                            AndroidSessionInfo.KEY, javaSessionInfo);
                                }

                                AndroidDebugState state =
                                        new AndroidDebugState(
                                                project,
                                                processHandler,
                                                connection,
                                                JavaDebugAttachHandler.this
                                                        .launchInfo
                                                        .consoleProvider);
                                // A fresh environment built from the launch environment and given
                                // the same executor, used by the debug UI environment below.
                                ExecutionEnvironment env =
                                        new ExecutionEnvironmentBuilder(
                                                        JavaDebugAttachHandler.this
                                                                .launchInfo
                                                                .env)
                                                .executor(
                                                        JavaDebugAttachHandler.this
                                                                .launchInfo
                                                                .env
                                                                .getExecutor())
                                                .build();
                                DebugUIEnvironment debugUIEnv =
                                        new DefaultDebugUIEnvironment(
                                                env, state, connection, false);
                                DebuggerManagerEx debuggerManager =
                                        DebuggerManagerEx.getInstanceEx(project);
                                // Aliases captured by the anonymous context listener below.
                                DebugUIEnvironment uiEnvironment = debugUIEnv;
                                MyDebugProcessHandler javaProcessHandler = processHandler;
                                // Registered before attachVirtualMachine is called, so the new
                                // session's first context event cannot happen before anyone is
                                // listening.
                                DebuggerContextListener contextListener =
                                                new DebuggerContextListener() {
                                                    public void changeEvent(

                                                            @NotNull DebuggerContextImpl newContext,
                                                            DebuggerSession.Event event) {
                                                        if (newContext == null) {
                                                            return;
                                                        }
                                                        DebuggerSession session =
                                                                newContext.getDebuggerSession();
                                                        // Only events from this project's session with this
                                                        // UI environment's name, of kind CONTEXT, count.
                                                        // Events from any other session, or of any other
                                                        // kind, leave the listener in place.
                                                        if (session != null
                                                                && project.equals(
                                                                        session.getProject())
                                                                && session.getSessionName()
                                                                        .equals(
                                                                                uiEnvironment
                                                                                        .getEnvironment()
                                                                                        .getSessionName())
                                                                && event == DebuggerSession.Event.CONTEXT) {
                                                            // Removing itself makes this a one-time notification
                                                            // for this attach.
                                                            debuggerManager
                                                                    .getContextManager()
                                                                    .removeListener(this);
                                                            synchronized (
                                                                    JavaDebugAttachHandler.this
                                                                            .sessionListeners) {
                                                                // Each pending listener receives the session and UI
                                                                // environment while the list lock is held. The list
                                                                // is then cleared so no listener is called twice.
                                                                Iterator listenerIterator = JavaDebugAttachHandler.this.sessionListeners.iterator();

                                                                while (listenerIterator.hasNext()) {
                                                                    JavaSessionListener
                                                                            listener =
                                                                                    (JavaSessionListener)
                                                                                            listenerIterator.next();
                                                                    listener.sessionAttached(
                                                                            session, uiEnvironment);
                                                                }

                                                                JavaDebugAttachHandler.this
                                                                        .sessionListeners.clear();
                                                            }

                                                            // startNotify is guarded so the handler's start is
                                                            // announced only once.
                                                            if (!javaProcessHandler
                                                                    .isStartNotified()) {
                                                                javaProcessHandler.startNotify();
                                                            }
                                                        }
                                                    }
                                                };
                                debuggerManager.getContextManager().addListener(contextListener);
                                DebugEnvironment debugEnv = uiEnvironment.getEnvironment();
                                DebuggerSession javaSession;
                                // A null session means the attach failed. The exception thrown
                                // here is caught below and stored in the future.
                                if ((javaSession = debuggerManager.attachVirtualMachine(debugEnv))
                                        == null) {
                                    debuggerManager.getContextManager().removeListener(contextListener);
                                    throw new ExecutionException(
                                            "Can't attach to debug server");
                                }
                                DebugProcessImpl javaDebugProcess = javaSession.getProcess();

                                // Detach tracking is hooked up before the state check below, so a
                                // detach that happens in between is still seen.
                                javaProcessHandler.listenToDebugProcess(javaDebugProcess);
                                // If the process is already detached or detaching, the session is
                                // disposed and an error is raised instead of handing back a dead
                                // session.
                                if (!javaDebugProcess.isDetached()
                                        && !javaDebugProcess.isDetaching()) {
                                    javaFuture.set(javaSession);
                                } else {
                                    debuggerManager.getContextManager().removeListener(contextListener);
                                    javaSession.dispose();
                                    throw new ExecutionException(
                                            "Debug process has been detached");
                                }
                            } catch (ExecutionException exception) {
                                // Stored in the future and rethrown on the calling thread by the
                                // get() below.
                                javaFuture.setException(exception);
                            }
                        },
                        ModalityState.any());

        try {
            // invokeAndWait has already returned, so in the normal path the future is set and
            // get() returns the result or throws the stored failure.
            javaFuture.get();
        } catch (InterruptedException | java.util.concurrent.ExecutionException exception) {
            LOG.info("Exception while attaching");
            // The IDE ExecutionException that arrives as the cause of the concurrent wrapper is
            // rethrown unchanged. Anything else, including interruption, is wrapped in a new
            // ExecutionException.
            if (exception.getCause() instanceof ExecutionException) {
                throw (ExecutionException) exception.getCause();
            }
            throw new ExecutionException(exception);
        }
    }

    @NotNull
    public final void addSessionAttachListener(
            @NotNull JavaSessionListener javaSessionListener) {
        // Uses the same lock as the iteration in the context listener, so a listener is never
        // added while that loop runs.
        synchronized (this.sessionListeners) {
            this.sessionListeners.add(javaSessionListener);
        }
    }

    /**
     * Callback for code that needs the Java session and its UI environment once the session has
     * produced its first context.
     */
    public interface JavaSessionListener {
        void sessionAttached(
                

                @NotNull DebuggerSession javaSession,

                @NotNull DebugUIEnvironment debugUIEnvironment);
    }

    /**
     * Process handler with no OS process behind it that stands for the Java debug session in the
     * run infrastructure. Destroying or detaching it stops the native session, so ending the Java
     * side also ends native debugging.
     */
    static class MyDebugProcessHandler extends ProcessHandler {
        @NotNull

        private final XDebugSession session;

        public MyDebugProcessHandler(

                @NotNull XDebugSession nativeDebugSession) {
            super();
            this.session = nativeDebugSession;
        }

        /**
         * Forwards the Java debug process's detach to this handler: it announces the detach and
         * then stops the native session. A null process is ignored.
         */
        public final void listenToDebugProcess(DebugProcess debugProcess) {
            if (debugProcess == null) {
                return;
            }
            DebugProcessListener listener =
                    new DebugProcessListener() {
                        public void processDetached(
                                DebugProcess process, boolean closedByUser) {
                            // The listener removes itself, so it handles only the first detach.
                            debugProcess.removeDebugProcessListener(this);
                            MyDebugProcessHandler.this.notifyProcessDetached();
                            MyDebugProcessHandler.this.destroyProcessImpl();
                        }
                    };
            debugProcess.addDebugProcessListener(listener);
            // If the process detached before the listener was added, no event would come, so the
            // detach is announced directly. This branch does not stop the native session.
            if (debugProcess.isDetached()) {
                debugProcess.removeDebugProcessListener(listener);

                this.notifyProcessDetached();
            }
        }

        protected void destroyProcessImpl() {
            this.session.stop();
        }

        protected void detachProcessImpl() {
            this.session.stop();
        }

        @Override
        public boolean detachIsDefault() {
            // Returning true means stopping this handler detaches it rather than terminating it.
            return true;
        }

        public OutputStream getProcessInput() {
            // No input stream exists, because there is no real process to write to.
            return null;
        }
    }
}
