package com.huawei.histudio.cpp.debugger.run.debugger;

import com.android.ddmlib.Client;
import com.android.ddmlib.ClientData;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.project.NdkProjectInfo;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.editor.AndroidDebuggerConfigurable;
import com.android.tools.idea.run.editor.AndroidDebuggerImplBase;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.google.common.collect.ImmutableSet;
import com.huawei.histudio.cpp.debugger.breakpoint.CppBreakpointType;
import com.huawei.histudio.cpp.debugger.exceptions.ModuleNotFoundException;
import com.huawei.histudio.cpp.debugger.run.JavaDebugAttachHandler;
import com.huawei.histudio.cpp.debugger.run.LaunchDebugLldbTask;
import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.huawei.histudio.cpp.debugger.run.attach.AttachConfiguration;
import com.huawei.histudio.cpp.debugger.run.attach.AttachConfigurationType;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerConfigurable;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.filters.TextConsoleBuilder;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.Locale;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A NativeAppDebugger supports debugging C++ for Android.
 */
public class NativeAppDebugger extends AndroidDebuggerImplBase<NativeAppDebuggerState> {

    /**
     * Breakpoint types this debugger offers by default: C++ line breakpoints only, held in an
     * immutable set so subclasses sharing it cannot alter it.
     */
    protected static final Set<Class<? extends XBreakpointType<?, ?>>> NATIVE_BREAKPOINT_TYPES = ImmutableSet.of(CppBreakpointType.class);

    /**
     * Construct a NativeAppDebugger with {@code NATIVE_BREAKPOINT_TYPES}.
     */
    protected NativeAppDebugger() {
        super(NATIVE_BREAKPOINT_TYPES);
    }

    /**
     * Construct a NativeAppDebugger.
     *
     * @param breakpointTypeClasses a set of breakpoint types that can be set.
     */
    protected NativeAppDebugger(Set<Class<? extends XBreakpointType<?, ?>>> breakpointTypeClasses) {
        super(breakpointTypeClasses);
    }

    /**
     * Get the unique identifier of this debugger.
     *
     * @return the unique identifier of this debugger.
     */
    @NotNull
    @Override
    public String getId() {
        // This id is written into attach configurations by createRunnerSettings, so changing it
        // breaks the match between a saved configuration and this debugger.
        return "Native";
    }

    /**
     * Get the name of this debugger.
     *
     * @return the name of this debugger.
     */
    @NotNull
    @Override
    public String getDisplayName() {
        return "Native";
    }

    /**
     * Get the state of this debugger.
     *
     * @return the state of this debugger.
     */
    @NotNull
    @Override
    public NativeAppDebuggerState createState() {
        return new NativeAppDebuggerState();
    }

    /**
     * Create the configurable of this debugger.
     *
     * @param runConfiguration the run configuration.
     * @return the configurable.
     */
    @NotNull
    @Override
    public AndroidDebuggerConfigurable<NativeAppDebuggerState> createConfigurable(RunConfiguration runConfiguration) {
        return new NativeAppDebuggerConfigurable<>(runConfiguration.getProject());
    }

    /**
     * Create a debug connector task.
     *
     * @param env               the execution environment.
     * @param version           the version of the device.
     * @param applicationIds    the set of ids of application packages to be installed to the device
     * @param facet             the AndroidFacet containing the packages to be installed to the device.
     * @param state             the state of the debugger.
     * @param runConfigTypeId   the id of the run configuration type.
     * @param monitorRemoteProcess {@code true} if the process is kept running even after the application exits. {@code false} otherwise.
     * @return the LLDB debugger connect task.
     */
    @Override
    public DebugConnectorTask getConnectDebuggerTask(@NotNull ExecutionEnvironment env, @Nullable AndroidVersion version,
                                                     @NotNull Set<String> applicationIds, AndroidFacet facet,
                                                     @NotNull NativeAppDebuggerState state, @NotNull String runConfigTypeId,
                                                     boolean monitorRemoteProcess) {
        // The version, run configuration type id and remote-process flag are not passed on; the
        // LLDB task works only from the environment, ids, facet and state.
        return new LaunchDebugLldbTask(env, applicationIds, facet, state, this);
    }

    /**
     * Check if the given project supports this debugger.
     *
     * @param project the project.
     * @return {@code true} if the project supports this debugger. {@code false} otherwise.
     */
    @Override
    public boolean supportsProject(@NotNull Project project) {
        // Offered only for projects that contain at least one NDK module.
        return NdkProjectInfo.get(project).hasNdkModules();
    }

    /**
     * Attach the debugger to a client.
     *
     * @param project the project.
     * @param client the client.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void attachToClient(@NotNull Project project, Client client) {
        ClientData clientData = client.getClientData();
        // A client without data or a description cannot be attached to, so this returns quietly
        // instead of failing.
        if (clientData == null || clientData.getClientDescription() == null) {
            return;
        }

        // Attaching twice to the same process is avoided; an existing native session is brought to
        // the front instead.
        if (hasExistingXDebugSession(project, client)) {
            return;
        }

        if (!DebuggerUtils.checkPreCondition(project)) {
            return;
        }

        // Unlike the earlier checks, a missing core module is an error and throws instead of
        // returning.
        Module module = DebuggerUtils.getCoreModule(project);
        if (module == null) {
            throw new ModuleNotFoundException("The module to debug cannot be empty.");
        }

        // stop JDWP debug session if needed.
        String port = getClientDebugPort(client);
        // A Java debugger already on this client's JDWP port is stopped before the native attach
        // so both sessions do not hold the process at once.
        DebuggerSession jdwpSession = findJdwpDebuggerSession(project, port);
        if (jdwpSession != null) {
            jdwpSession.getProcess().stop(false);
        }

        // create & execute runner
        RunnerAndConfigurationSettings runnerSettings = createRunnerSettings(project, client, module);
        // The attach runs through a new configuration and the standard debug executor, so it shows
        // up like any other debug launch.
        ProgramRunnerUtil.executeConfiguration(runnerSettings, DefaultDebugExecutor.getDebugExecutorInstance());
    }

    /**
     * Check whether the client already has a XDebug session
     *
     * @param project the project
     * @param client the client
     * @return {@code true} if the client has a existing XDebug session. {@code false} otherwise.
     */
    protected boolean hasExistingXDebugSession(Project project, Client client) {
        // activate the tab if there's a native debugging session already launched on this client
        XDebugSession[] debugSessions = XDebuggerManager.getInstance(project).getDebugSessions();
        // Sessions are matched by process id, and only native debug processes count; a Java-only
        // session on the same pid does not stop a new attach.
        for (XDebugSession session : debugSessions) {
            XDebugProcess debugProcess = session.getDebugProcess();
            if (debugProcess instanceof NativeAppDebugProcess && ((NativeAppDebugProcess) debugProcess).getPid()
                == client.getClientData().getPid()) {
                // The result of activating the window is returned, so a failed activation lets the
                // attach go ahead.
                return activateDebugSessionWindow(project, session.getRunContentDescriptor());
            }
        }
        return false;
    }

    /**
     * Create the run configuration.
     *
     * @param project the specific project
     * @param client the client
     * @param module the module should be debugged
     * @return the run configuration
     */
    protected RunnerAndConfigurationSettings createRunnerSettings(Project project, Client client, Module module) {
        // For example, a client with pid 4321 gives the name "Native Debugger (4321)";
        // Locale.ENGLISH keeps the digits ASCII whatever the system locale.
        String name = String.format(Locale.ENGLISH, "%s Debugger (%d)", getDisplayName(), client.getClientData().getPid());
        RunnerAndConfigurationSettings runnerSettings =
            RunManager.getInstance(project).createConfiguration(name, new AttachConfigurationType());
        // The cast holds because the configuration was just created from AttachConfigurationType.
        AttachConfiguration runConfiguration = (AttachConfiguration) runnerSettings.getConfiguration();
        runConfiguration.setClient(client);
        // Setting the debugger type to this id means the attach runs with this debugger and not
        // the project default.
        runConfiguration.getAndroidDebuggerContext().setDebuggerType(getId());
        runConfiguration.getConfigurationModule().setModule(module);
        return runnerSettings;
    }

    /**
     * Whether this debugger should be the default one.
     *
     * @return always {@code false}.
     */
    @Override
    public boolean shouldBeDefault() {
        return false;
    }

    /**
     * Create the main LLDB debugger process to listen the connect.
     *
     * @param session the Xdebug session.
     * @param consoleBuilder the console builder.
     * @param printer the console printer.
     * @param launchStatus the process handler launch status.
     * @param javaAttachHandler the java attach handler.
     * @param client the client.
     * @param debuggerState the debugger state.
     * @return the LLDB debugger process.
     */
    @NotNull
    public NativeAppDebugProcess createDebugProcess(@NotNull XDebugSession session, @NotNull TextConsoleBuilder consoleBuilder,
                                                    @NotNull ConsolePrinter printer, @NotNull ProcessHandlerLaunchStatus launchStatus,
                                                    @NotNull JavaDebugAttachHandler javaAttachHandler, @NotNull Client client,
                                                    @NotNull NativeAppDebuggerState debuggerState)
        throws ExecutionException {
        return new NativeAppDebugProcess(session, javaAttachHandler, printer, launchStatus, client, debuggerState);
    }

    /**
     * Detaches from the debugged process without ending it; a null session, descriptor or handler
     * leaves nothing to do.
     */
    protected void detachXDebugSession(XDebugSession debugSession) {
        if (debugSession == null) {
            return;
        }

        RunContentDescriptor descriptor = debugSession.getRunContentDescriptor();
        if (descriptor == null) {
            return;
        }

        ProcessHandler processHandler = descriptor.getProcessHandler();
        if (processHandler != null) {
            processHandler.detachProcess();
        }
    }
}
