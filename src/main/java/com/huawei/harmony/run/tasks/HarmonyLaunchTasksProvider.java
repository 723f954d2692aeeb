/*
 * Supplies the tasks a Harmony run configuration executes on a device and, in debug mode, the task
 * that attaches a debugger. getTasks lists a HAP deploy task followed by the launch task the
 * configuration builds. getConnectDebuggerTask resolves a debugger and its state from the
 * configuration's debugger context, and returns null when debug mode is off or when either of
 * these is missing. Remote-process monitoring is read from the run configuration.
 */
package com.huawei.harmony.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.run.AndroidLaunchTasksProvider;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.LaunchOptions;
import com.android.tools.idea.run.editor.AndroidDebugger;
import com.android.tools.idea.run.editor.AndroidDebuggerContext;
import com.android.tools.idea.run.editor.AndroidDebuggerState;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.android.tools.idea.run.util.LaunchStatus;
import com.google.common.collect.Lists;
import com.huawei.harmony.run.LaunchAppInfo;
import com.huawei.harmony.run.configuration.HarmonyRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * used for HarmonyRunConfiguration
 */
public class HarmonyLaunchTasksProvider implements LaunchTasksProvider {
    private final HarmonyRunConfiguration myRunConfig;
    private final LaunchOptions myLaunchOptions;
    private final ExecutionEnvironment myEnv;
    private final AndroidFacet myFacet;
    private final Project myProject;

    /**
     * constructor
     */
    public HarmonyLaunchTasksProvider(HarmonyRunConfiguration runConfig,
                                      LaunchOptions launchOptions,
                                      ExecutionEnvironment env,
                                      AndroidFacet facet) {
        myRunConfig = runConfig;
        myLaunchOptions = launchOptions;
        myEnv = env;
        myFacet = facet;
        myProject = env.getProject();
    }

    @Override
    public List<LaunchTask> getTasks(@NotNull IDevice device, @NotNull LaunchStatus launchStatus,
                                     @NotNull ConsolePrinter consolePrinter) throws ExecutionException {
        List<LaunchTask> launchTasks = Lists.newArrayList();

        // Deploy tasks come first so the HAP is installed before the configuration's launch task
        // starts it.
        launchTasks.addAll(getDeployTasks(device, LaunchAppInfo.getInstance().getPackageName()));

        // The provider passes itself so the launch task can query it; for example,
        // DefaultAbilityLaunchTask checks it for a JS debugger.
        LaunchTask appLaunchTask = myRunConfig.getApplicationLaunchTask(myProject, myLaunchOptions, this);
        launchTasks.add(appLaunchTask);
        return launchTasks;
    }

    private List<LaunchTask> getDeployTasks(IDevice device, String packageName) {
        List<LaunchTask> tasks = new ArrayList<>();
        // A single DeployHapTask covers stopping, uninstalling, pushing and installing; it reads
        // the package name from LaunchAppInfo itself.
        tasks.add(new DeployHapTask(myProject, myLaunchOptions));
        return tasks;
    }

    /**
     * get DebuggerTask
     */
    @Nullable
    @Override
    public DebugConnectorTask getConnectDebuggerTask(@NotNull LaunchStatus launchStatus,
                                                     @Nullable AndroidVersion myTargetApiLevel) {
        // Null means no debugger session, so a plain run ends here.
        if (!myLaunchOptions.isDebug()) {
            return null;
        }

        Logger logger = Logger.getInstance(AndroidLaunchTasksProvider.class);
        // The debugger watches only the one package id from LaunchAppInfo.
        Set<String> packageIds = new HashSet<>();
        packageIds.add(LaunchAppInfo.getInstance().getPackageName());
        AndroidDebuggerContext androidDebuggerContext =
                myRunConfig.getAndroidDebuggerContext();
        AndroidDebugger androidDebugger = androidDebuggerContext.getAndroidDebugger();
        if (androidDebugger == null) {
            logger.warn("Unable to find the matching debugger.");
            return null;
        }
        logger.info(String.format(Locale.ENGLISH, "Using debugger: %s", androidDebugger.getId()));

        // 获取debugger状态
        AndroidDebuggerState androidDebuggerState = androidDebuggerContext.getAndroidDebuggerState();
        // A missing debugger state also yields null, but without the warning logged for a missing
        // debugger.
        if (androidDebuggerState != null) {
            // The connect task gets the environment, target API level, facet, the configuration
            // type id and the remote-monitoring flag from the run configuration.
            return androidDebugger.getConnectDebuggerTask(myEnv, myTargetApiLevel, packageIds, myFacet, androidDebuggerState,
                    myRunConfig.getType().getId(), monitorRemoteProcess());
        } else {
            return null;
        }
    }

    /**
     * Looks up the currently selected debugger without the debug-mode or state checks of
     * getConnectDebuggerTask.
     */
    public AndroidDebugger getDebugger() {
        AndroidDebuggerContext androidDebuggerContext =
                myRunConfig.getAndroidDebuggerContext();
        return androidDebuggerContext.getAndroidDebugger();
    }

    @Override
    public boolean createsNewProcess() {
        // Each launch yields a new process, in line with the force-stop and reinstall done by
        // DeployHapTask.
        return true;
    }

    @Override
    public boolean monitorRemoteProcess() {
        return myRunConfig.monitorRemoteProcess();
    }
}
