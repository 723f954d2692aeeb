/*
 * Starts a run or debug launch for one module and returns the console and process handler that the
 * IDE shows. It reads the shared LaunchAppInfo instance, so LaunchAppInfo.init has to run before
 * execute. For a cross-device fitness project on a non-watch device, it re-reads the profile from
 * the build output. It gives up with null when the launch is marked not executable. Otherwise it
 * stops the previous process, builds a process handler for the package and attaches a console. It
 * then hands the actual launch to HarmonyLaunchTaskRunner, which runs as a background task through
 * ProgressManager.
 */
package com.huawei.harmony.run;

import com.android.tools.idea.run.AndroidProcessHandler;
import com.android.tools.idea.run.ConsoleProvider;
import com.android.tools.idea.run.DeviceFutures;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.stats.RunStats;
import com.huawei.harmony.run.tasks.LaunchTasksProvider;
import com.huawei.harmony.utils.DeviceType;
import com.huawei.harmony.utils.ProjectUtil;
import com.huawei.harmony.utils.TraceUtils;
import com.intellij.execution.DefaultExecutionResult;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.Task;
import com.intellij.ui.content.Content;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HarmonyRunState implements RunProfileState {
    private final ExecutionEnvironment myEnv;
    private final Module myModule;
    private final ConsoleProvider myConsoleProvider;
    /**
     * Handler of an earlier launch; it may be null, and when it is present it is destroyed before
     * the new handler is built.
     */
    private final ProcessHandler myPreviousProcessHandler;
    private final DeviceFutures myDeviceFutures;
    private final LaunchTasksProvider myLaunchTasksProvider;

    public HarmonyRunState(@NotNull ExecutionEnvironment env, @NotNull Module module, ConsoleProvider consoleProvider, ProcessHandler previousProcessHandler, DeviceFutures deviceFutures, LaunchTasksProvider launchTasksProvider) {
        myEnv = env;
        myModule = module;
        myConsoleProvider = consoleProvider;
        myPreviousProcessHandler = previousProcessHandler;
        myDeviceFutures = deviceFutures;
        myLaunchTasksProvider = launchTasksProvider;
    }


    @Nullable
    @Override
    public ExecutionResult execute(Executor executor, @NotNull ProgramRunner runner) throws ExecutionException {
        // start trace
        boolean isRun = executor instanceof DefaultRunExecutor;
        // Tracing starts before the executability check, so a launch that later returns null is
        // still traced.
        TraceUtils.traceStart(isRun, LaunchAppInfo.getInstance());

        LaunchAppInfo appInfo = LaunchAppInfo.getInstance();

        // In this case init skipped update, so the profile comes from the build output. For
        // example, build path "/p/entry/build" gives
        // "/p/entry/build/intermediates/res/debug/rich/config.json".
        if (ProjectUtil.isFitnessAndCrossDevice(myModule) && !DeviceType.isFitnessWatchDevice(myDeviceFutures)) {
            String profilePath = appInfo.getBuildPath() + "/intermediates/res/debug/rich/config.json";
            appInfo.update(profilePath, myDeviceFutures);
        }

        // A null result means no console and no process is created, and nothing is handed to the
        // background task.
        if (!appInfo.canExecute()) {
            return null;
        }

        String packageName = appInfo.getPackageName();
        RunStats stats = RunStats.from(myEnv);
        stats.setPackage(packageName);

        if (myPreviousProcessHandler != null) {
            myPreviousProcessHandler.destroyProcess();
        }

        LaunchInfo launchInfo = new LaunchInfo(executor, runner, myEnv, myConsoleProvider);
        // The handler is keyed by the package name and also monitors remote processes.
        ProcessHandler processHandler = new AndroidProcessHandler.Builder()
                .setApplicationId(packageName)
                .monitorRemoteProcesses(true)
                .build();

        // The console is attached to the new handler before the background task starts, so output
        // from the task can reach it.
        ConsoleView console = myConsoleProvider.createAndAttach(myEnv.getProject(), processHandler, executor);

        // Only a plain run does this; a debug launch leaves existing debug sessions running.
        if (launchInfo.executor instanceof DefaultRunExecutor) {
            validRunState();
        }
        Task.Backgroundable taskRunner = new HarmonyLaunchTaskRunner(
                myModule.getProject(),
                launchInfo,
                processHandler,
                stats,
                myDeviceFutures,
                myLaunchTasksProvider);
        // ProgressManager.run with a Task.Backgroundable does not block, so execute returns while
        // the launch is still in progress.
        ProgressManager.getInstance().run(taskRunner);

        // When no console was created, null is returned even though the background task has
        // already been started.
        return console == null ? null : new DefaultExecutionResult(console, processHandler);
    }

    /**
     * Stops still-running sessions of the same run configuration that are shown in a debug window.
     * A match needs a process handler, attached content, a display name equal to the run config
     * name and the help id "debugging.DebugWindow". A notice is printed to that session's stdout
     * before it is destroyed.
     */
    private void validRunState() {
        List<RunContentDescriptor> descriptors = RunContentManager.getInstance(myEnv.getProject()).getAllDescriptors();

        if (descriptors.size() < 1) {
            return;
        }
        String displayName = LaunchAppInfo.getInstance().getRunConfigName();
        for (RunContentDescriptor descriptor : descriptors) {
            ProcessHandler handler = descriptor.getProcessHandler();
            Content content = descriptor.getAttachedContent();
            // Descriptors without a handler or content cannot be matched or stopped.
            if (handler == null || content == null) {
                continue;
            }
            if (!displayName.equals(descriptor.getDisplayName())) {
                continue;
            }

            if (!"debugging.DebugWindow".equals(content.getHelpId())) {
                continue;
            }
            if (!handler.isProcessTerminated()) {
                handler.notifyTextAvailable("Launch running, stop debug process", ProcessOutputTypes.STDOUT);
                handler.destroyProcess();
            }
        }
    }
}
