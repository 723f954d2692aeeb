/*
 * Provides a "Js" debugger entry that attaches to a running ddmlib Client by creating and
 * executing a Js Attach run configuration under the debug executor. attachToClient first checks
 * the client data and existing sessions, then stops any JDWP session on the same debug port. It
 * then builds settings through createRunnerAndConfigurationSettings, which stores the client,
 * module and debugger id on a new JsAttachConfiguration.
 */
package com.huawei.harmony.run.ace;

import com.android.ddmlib.Client;
import com.android.ddmlib.ClientData;
import com.android.tools.idea.run.editor.AndroidJavaDebugger;
import com.huawei.dap.debug.DAPXDebugProcess;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.debugger.engine.DebugProcess;
import com.intellij.debugger.impl.DebuggerSession;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class JsDebugger extends AndroidJavaDebugger {
    /**
     * Returned by getId and also written into the new configuration's debugger context, which ties
     * the created run configuration to this debugger.
     */
    private static final String ID = "Js";

    @NotNull
    @Override
    public String getId() {
        return ID;
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "Js";
    }

    public void attachToClient(@NotNull Project project, Client client) {
        ClientData cd = client.getClientData();
        // A client without data or without a description is skipped silently; the description
        // later becomes the package id in JsAttachState.
        if (cd == null) {
            return;
        }

        if (cd.getClientDescription() == null) {
            return;
        }

        // Ends the attach when the hook reports an existing session; subclasses can override that
        // hook.
        if (hasExistingXDebugSession(project, client)) {
            return;
        }

        final Module module = DebuggerUtils.getCoreModule(project);
        // Unlike the silent returns above, a missing core module is reported by throwing, so the
        // caller sees the failure.
        if (module == null) {
            throw new NullPointerException(
                "The module to debug cannot be empty.");
        }

        // The lookup is keyed by the client's debug port. A JDWP session found there is stopped
        // before the new configuration runs, so only the new attach remains on that client.
        final DebuggerSession session =
            findJdwpDebuggerSession(project, getClientDebugPort(client));
        if (session != null) {
            DebugProcess debugProcess = session.getProcess();
            debugProcess.stop(false);
        }

        RunnerAndConfigurationSettings configurationSetting =
            createRunnerAndConfigurationSettings(project, client, module);
        ProgramRunnerUtil.executeConfiguration(configurationSetting,
            DefaultDebugExecutor.getDebugExecutorInstance());
    }

    protected boolean hasExistingXDebugSession(Project project, Client client) {
        XDebuggerManager debuggerManager =
            XDebuggerManager.getInstance(project);
        // Walks every open debug session of the project and picks out DAP-based processes by type,
        // but the method returns false whatever it finds.
        for (XDebugSession xSession : debuggerManager.getDebugSessions()) {
            XDebugProcess xdbg = xSession.getDebugProcess();
            if (xdbg instanceof DAPXDebugProcess) {
                DAPXDebugProcess dbgProcess = (DAPXDebugProcess) xdbg;
            }
        }
        return false;
    }

    protected RunnerAndConfigurationSettings createRunnerAndConfigurationSettings(
            Project project,
            Client client, Module module) {
        JsAttachConfigurationType type =
            JsAttachConfigurationType.getInstance();
        ConfigurationFactory configurationFactory =
            type.getConfigurationFactory();
        // With display name "Js" and pid 4321 the name becomes "Js Debugger (4321)";
        // Locale.ENGLISH keeps the digits ASCII whatever the default locale is.
        String runConfigName = String.format(
            Locale.ENGLISH, "%s Debugger (%d)", getDisplayName(),
            client.getClientData().getPid());

        RunManager runManager = RunManager.getInstance(project);
        RunnerAndConfigurationSettings runConfigSettings =
            runManager.createConfiguration(runConfigName, configurationFactory);

        // The cast relies on the Js Attach factory producing a JsAttachConfiguration, which its
        // createTemplateConfiguration does.
        JsAttachConfiguration configuration =
            (JsAttachConfiguration) runConfigSettings.getConfiguration();
        // Must be set here because JsAttachState reads the client back when the configuration
        // executes.
        configuration.setClient(client);
        configuration.getAndroidDebuggerContext().setDebuggerType(getId());

        configuration.getConfigurationModule().setModule(module);
        return runConfigSettings;
    }
}
