/*
 * Attaches a native debugger to an Android app that is already running on a device, then hands the
 * launch's console, status and session data over to the debug process. launchDebugger picks the
 * current run process handler and checks a precondition; if the check fails, it stops that handler
 * and force-stops the app. Otherwise it starts an XDebug session whose starter builds a
 * NativeAppDebugProcess through createDebugProcess, and it wires the session's process handler
 * into the launch before returning it. Listeners link termination: the run handler is destroyed
 * once it ends, and the debug session stops when its process is about to end.
 */
package com.huawei.histudio.cpp.debugger.run;

import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.Client;
import com.android.ddmlib.CollectingOutputReceiver;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.ShellCommandUnresponsiveException;
import com.android.ddmlib.TimeoutException;
import com.android.tools.idea.fd.InstantRunUtils;
import com.android.tools.idea.run.AndroidProcessText;
import com.android.tools.idea.run.AndroidSessionInfo;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.run.ProcessHandlerConsolePrinter;
import com.android.tools.idea.run.tasks.ConnectDebuggerTask;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.huawei.histudio.cpp.debugger.run.debugger.NativeAppDebugger;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.huawei.histudio.cpp.debugger.utils.ProgressTracker;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RunConfigurationBase;
import com.intellij.execution.configurations.RunProfile;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.filters.TextConsoleBuilderFactory;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessTerminatedListener;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ExecutionEnvironmentBuilder;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScopes;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.impl.XDebugSessionImpl;

import java.io.IOException;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Debugger-connection task run after launch; the returned handler, or null on failure, becomes the
 * launch's live process.
 */
public class LaunchDebugLldbTask extends ConnectDebuggerTask {
    private static final Logger logger = Logger.getInstance(LaunchDebugLldbTask.class);
    /**
     * Facet is passed to each created debug process; it must be non-null because the constructor
     * reads its module's project.
     */
    final AndroidFacet facet;
    final ExecutionEnvironment environment;
    final NativeAppDebuggerState debuggerState;

    public LaunchDebugLldbTask(@NotNull ExecutionEnvironment environment, @NotNull Set<String> applicationIds,
                               AndroidFacet facet, @NotNull NativeAppDebuggerState debuggerState,
                               @NotNull NativeAppDebugger debugger) {
        super(applicationIds, debugger, facet.getModule().getProject(), true);
        this.environment = environment;
        this.debuggerState = debuggerState;
        this.facet = facet;
    }

    @Nullable
    @Override
    public ProcessHandler launchDebugger(@NotNull LaunchInfo launchInfo, @NotNull Client client,
                                         @NotNull ProcessHandlerLaunchStatus launchStatus,
                                         @NotNull ProcessHandlerConsolePrinter printer) {
        // Prefers the handler of the content being reused, taken from launchInfo.env. Because
        // Optional.map turns a null result into empty, a null env or null content falls back to
        // the launch status handler.
        ProcessHandler processHandler = Optional.of(launchInfo)
                .map(l -> l.env)
                .map(e -> e.getContentToReuse())
                .isPresent() ? Optional.of(launchInfo)
                .map(l -> l.env)
                .map(e -> e.getContentToReuse())
                .get()
                .getProcessHandler() : launchStatus.getProcessHandler();
        // When the precondition fails, a live handler is detached if that is its default and
        // destroyed otherwise; handlers already terminated or terminating are left alone.
        // Returning null means no debugger was connected.
        if (!DebuggerUtils.checkPreCondition(myProject)) {
            if (processHandler != null && !processHandler.isProcessTerminated() && !processHandler.isProcessTerminating()) {
                if (processHandler.detachIsDefault()) {
                    processHandler.detachProcess();
                } else {
                    processHandler.destroyProcess();
                }
            }
            // stop app
            forceStopApp(client);
            return null;
        }
        // Destroy the run process handler once its process terminates
        if (processHandler != null) {
            // The listener gets no session, so it does nothing on will-terminate and only destroys
            // this handler after it has terminated.
            processHandler.addProcessListener(new LaunchTerminatedProcessListener(null));
        }
        // A copy of the launch environment, keeping the same executor and reusable content, shared
        // by the debug session and the process starter.
        final ExecutionEnvironment sessionEnvironment = new ExecutionEnvironmentBuilder(environment)
                .executor(environment.getExecutor())
                .contentToReuse(environment.getContentToReuse())
                .build();
        // startSession calls this starter to build the debug process; createDebugProcess can
        // return null.
        final XDebugProcessStarter processStarter = new XDebugProcessStarter() {
            @Override
            public XDebugProcess start(@NotNull XDebugSession xDebugSession) throws ExecutionException {
                return createDebugProcess(xDebugSession, sessionEnvironment, client, launchInfo, launchStatus, printer);
            }
        };

        try {
            // Progress starts before the session does; the catch block below ends it if the
            // session fails to start.
            ProgressTracker.getInstance().runProgressTask(environment.getProject());
            final XDebugSession session = XDebuggerManager.getInstance(myProject)
                    .startSession(sessionEnvironment, processStarter);
            final XDebugSessionImpl debugSession = (XDebugSessionImpl) session;

            // An empty result, either no content descriptor or no handler on it, leaves the method
            // returning null even though the session was started.
            Optional<ProcessHandler> debugProcessHandler = Optional.of(debugSession)
                    .map(s -> s.getRunContentDescriptor())
                    .map(c -> c.getProcessHandler());
            if (!debugProcessHandler.isPresent()) {
                processHandler = null;
            } else {
                ProcessHandler p = debugProcessHandler.get();
                // The termination listener is added before startNotify so that no termination
                // event can be missed.
                launchTerminatedProcess(debugSession, p);
                p.startNotify();
                // The initial handler is dereferenced here, so the launch status must already hold
                // a handler at this point.
                ProcessHandler initialProcessHandler = launchStatus.getProcessHandler();
                // Session info is read from the initial handler before it is detached, and then
                // copied onto the debug handler.
                attachUserDataToProcess(initialProcessHandler, sessionEnvironment, debugSession, p);
                attachDebugSessionToProcess(launchStatus, printer, debugSession, p);
                // hand the output of the initial process over to the debug process
                initialProcessHandler.detachProcess();
                // Text already printed by the initial process is replayed into the debug handler
                // so the output continues in one place.
                final AndroidProcessText text = AndroidProcessText.get(initialProcessHandler);
                if (text != null) {
                    text.printTo(p);
                }
                debugSession.showSessionTab();
                processHandler = p;
            }
        } catch (ExecutionException e) {
            // On a start failure, the launch is ended with the message, progress is stopped and
            // the app is force-stopped, in that order, and null is returned.
            String message = "Unable to launch the debugger: " + e.getMessage();
            logger.warn(message);
            launchStatus.terminateLaunch(message);

            // also finish progress indicator
            ProgressTracker.getInstance().endIndicating();

            forceStopApp(client);
            return null;
        }

        return processHandler;
    }

    /**
     * Runs "am force-stop" with the client's package name through the device shell. Output is
     * collected and not used; adb or shell failures are only logged.
     */
    private void forceStopApp(Client client) {
        String appName = client.getClientData().getPackageName();

        try {
            IDevice device = client.getDevice();
            device.executeShellCommand("am force-stop " + appName, new CollectingOutputReceiver());
        } catch (IOException | TimeoutException | AdbCommandRejectedException | ShellCommandUnresponsiveException e) {
            logger.warn("Unable to force stop activity: " + appName, e);
        }
    }

    /**
     * Gives the debug handler the same AndroidSessionInfo as the initial run. Existing info is
     * copied field by field with p as the new handler; without it, values come from the session
     * environment. The run config id stays -1 when the profile is not a RunConfigurationBase. The
     * LLDB pid of the session is stored as well.
     */
    private void attachUserDataToProcess(ProcessHandler initialProcessHandler, ExecutionEnvironment sessionEnvironment,
                                         XDebugSessionImpl session, ProcessHandler p) {
        AndroidSessionInfo originalSessionInfo = initialProcessHandler.getUserData(AndroidSessionInfo.KEY);
        AndroidSessionInfo info;
        if (originalSessionInfo != null) {
            info = new AndroidSessionInfo(p, originalSessionInfo.getDescriptor(),
                    originalSessionInfo.getRunConfigurationId(), originalSessionInfo.getExecutorId(),
                    originalSessionInfo.getExecutorActionName(), originalSessionInfo.isInstantRun());
        } else {
            final RunProfile runProfile = sessionEnvironment.getRunProfile();
            int runConfigId = -1;
            if (runProfile instanceof RunConfigurationBase) {
                runConfigId = ((RunConfigurationBase) runProfile).getUniqueID();
            }

            info = new AndroidSessionInfo(p, session.getRunContentDescriptor(), runConfigId,
                    sessionEnvironment.getExecutor().getId(), sessionEnvironment.getExecutor().getActionName(),
                    InstantRunUtils.isInstantRunEnabled(sessionEnvironment));
        }
        p.putUserData(AndroidSessionInfo.KEY, info);
        p.putUserData(DebuggerUtils.KEY_LLDB_PID, DebuggerUtils.getLldbProcessId(session));
    }

    /**
     * Redirects the console printer and the launch status to the debug handler, then binds the
     * session console to it, so later output and status go to the debug process.
     */
    private void attachDebugSessionToProcess(ProcessHandlerLaunchStatus launchStatus, ProcessHandlerConsolePrinter printer, XDebugSessionImpl session, ProcessHandler p) {
        printer.setProcessHandler(p);
        launchStatus.setProcessHandler(p);
        session.getConsoleView().attachToProcess(p);
    }

    /**
     * The session is passed in, so the debug session is stopped as soon as p is about to
     * terminate.
     */
    private void launchTerminatedProcess(@NotNull XDebugSessionImpl session, final ProcessHandler p) {
        // Stop the debug session when the debug process is about to terminate
        p.addProcessListener(new LaunchTerminatedProcessListener(session));
    }

    /**
     * Returns null without creating anything when the debugger is not a NativeAppDebugger. The
     * JavaDebugAttachHandler is built first and passed to the debugger's factory.
     */
    @Nullable
    private NativeAppDebugProcess createDebugProcess(@NotNull XDebugSession session,
                                                     @Nullable ExecutionEnvironment sessionEnvironment,
                                                     @NotNull Client client,
                                                     @NotNull LaunchInfo launchInfo,
                                                     @NotNull ProcessHandlerLaunchStatus launchStatus,
                                                     @NotNull ProcessHandlerConsolePrinter printer)
            throws ExecutionException {
        final JavaDebugAttachHandler javaDebugAttachHandler = new JavaDebugAttachHandler(launchInfo, client, session);

        if (!(myDebugger instanceof NativeAppDebugger)) {
            return null;
        }

        // The builder stays null when there is no session environment; otherwise its search scope
        // is the execution scope of the run profile.
        TextConsoleBuilder builder = null;
        if (sessionEnvironment != null) {
            GlobalSearchScope searchScope = GlobalSearchScopes.executionScope(myProject, sessionEnvironment.getRunProfile());
            builder = TextConsoleBuilderFactory.getInstance().createBuilder(myProject, searchScope);
        }

        final NativeAppDebugProcess nativeAppDebugProcess =
                ((NativeAppDebugger) myDebugger).createDebugProcess(session, builder, printer, launchStatus, javaDebugAttachHandler, client, debuggerState);

        // For a created process, the facet is set and termination reporting is attached before
        // startDebugging runs.
        if (Objects.nonNull(nativeAppDebugProcess)){
            nativeAppDebugProcess.setFacet(this.facet);
            ProcessTerminatedListener.attach(nativeAppDebugProcess.getProcessHandler(), environment.getProject());
        }
        if (nativeAppDebugProcess != null) {
            nativeAppDebugProcess.startDebugging();
        }
        return nativeAppDebugProcess;
    }

    /**
     * Termination bridge: on terminate it destroys the event's handler, and on will-terminate it
     * stops the held session, if there is one.
     */
    private static class LaunchTerminatedProcessListener extends ProcessAdapter {
        private Optional<XDebugSession> session;

        LaunchTerminatedProcessListener(XDebugSession session) {
            this.session = Optional.ofNullable(session);
        }

        @Override
        public void processTerminated(@NotNull ProcessEvent event) {
            ProcessHandler handler = event.getProcessHandler();
            handler.destroyProcess();
        }

        @Override
        public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {
            session.ifPresent(s -> s.stop());
        }
    }
}
