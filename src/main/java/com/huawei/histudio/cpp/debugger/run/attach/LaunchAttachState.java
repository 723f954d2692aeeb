/*
 * Executes the attach configuration by reading the stored Client and building what a
 * LaunchAttachTask needs. That means an AndroidFacet for the configured module, launch info, a
 * process handler on the client's device, and a launch status and console printer tied to that
 * handler. The task then runs against the existing process. execute returns null in both branches,
 * so the caller never receives an execution result; the effect comes from the task itself.
 */
package com.huawei.histudio.cpp.debugger.run.attach;

import com.android.ddmlib.Client;
import com.android.tools.idea.run.AndroidProcessHandler;
import com.android.tools.idea.run.AndroidProcessText;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.run.ProcessHandlerConsolePrinter;
import com.android.tools.idea.run.editor.AndroidDebuggerContext;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.google.common.collect.Sets;
import com.huawei.histudio.cpp.debugger.run.debugger.NativeAppDebugger;
import com.huawei.histudio.cpp.debugger.run.editor.NativeAppDebuggerState;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.openapi.module.Module;

import java.util.HashSet;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.android.facet.AndroidFacetConfiguration;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LaunchAttachState implements RunProfileState {

    private final ExecutionEnvironment executionEnv;
    private final AttachConfiguration attachConfig;

    public LaunchAttachState(ExecutionEnvironment execEnv, AttachConfiguration attachConfig) {
        this.executionEnv = execEnv;
        this.attachConfig = attachConfig;
    }

    @Nullable
    public ExecutionResult execute(Executor executor, @NotNull ProgramRunner programRunner) throws ExecutionException {
        if (programRunner == null) {
            String msg = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    "programRunner", "com/huawei/histudio/cpp/debugger/run/attach/LaunchAttachState", "execute");
            throw new IllegalArgumentException(msg);
        }

        Client client = this.attachConfig.getClient();
        // The client description serves as the application id, both in the task's id set and in
        // the process handler.
        String packageId = client.getClientData().getClientDescription();

        AndroidDebuggerContext debuggerContext = attachConfig.getAndroidDebuggerContext();
        // Nothing is launched unless both a debugger and its state are selected.
        if (debuggerContext.getAndroidDebugger() != null && debuggerContext.getAndroidDebuggerState() != null) {
            HashSet<String> appIds = Sets.newHashSet(new String[]{packageId});
            Module module = attachConfig.getConfigurationModule().getModule();
            // A new facet is built for the configured module with a default configuration. The
            // casts require the selected debugger and its state to be the native types; any other
            // type throws ClassCastException.
            LaunchAttachTask launchTask = new LaunchAttachTask(this.executionEnv, appIds,
                    new AndroidFacet(module, "Attach debugger to process", new AndroidFacetConfiguration()),
                    (NativeAppDebuggerState)(debuggerContext.getAndroidDebuggerState()),
                    (NativeAppDebugger)(debuggerContext.getAndroidDebugger()), client);
            LaunchInfo launchInfo = new LaunchInfo(executor, programRunner, this.executionEnv, attachConfig.getConsoleProvider());
            // The handler tracks the same application id on the client's device, and the status
            // and printer below both report through it.
            AndroidProcessHandler handler = new AndroidProcessHandler.Builder().setApplicationId(packageId).build();
            handler.addTargetDevice(client.getDevice());
            ProcessHandlerLaunchStatus status = new ProcessHandlerLaunchStatus(handler);
            ProcessHandlerConsolePrinter consolePrinter = new ProcessHandlerConsolePrinter(handler);

            AndroidProcessText.attach(handler);
            launchTask.perform(launchInfo, client.getDevice(), status, consolePrinter);

            return null;
        } else {
            return null;
        }
    }
}
