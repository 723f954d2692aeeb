/*
 * run() notifies the process handler of start, then handles the device futures one after another:
 * waitForDevice polls each future in one-second steps so that cancelling or terminating is
 * noticed, and launchOn fetches the provider's tasks for that device, performs them with progress
 * weighted by duration, registers the device for monitoring and attaches the debugger. The launch
 * status and console printer are created once per run and passed to every step. The first device
 * that is not ready or fails ends the run, and later devices are not touched. Once every device is
 * done, the handler is detached when the provider does not monitor the remote process.
 */
package com.huawei.harmony.run;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.AndroidProcessHandler;
import com.android.tools.idea.run.DeviceFutures;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.run.ProcessHandlerConsolePrinter;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.android.tools.idea.stats.RunStats;
import com.google.common.util.concurrent.ListenableFuture;
import com.huawei.harmony.run.tasks.LaunchTask;
import com.huawei.harmony.run.tasks.LaunchTasksProvider;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.NotNull;

/**
 * Runs a launch in the background: on each device, once it is ready, the provider's tasks in order (deploy,
 * start), then the debugger connection of a debug launch. A failing task stops the launch.
 */
public class HarmonyLaunchTaskRunner extends Task.Backgroundable {
    /**
     * Wait of each poll; between polls the loop checks for cancelling or termination.
     */
    private static final long DEVICE_WAIT_SECONDS = 1;

    private final LaunchInfo myLaunchInfo;
    private final ProcessHandler myProcessHandler;
    private final RunStats myStats;
    private final DeviceFutures myDeviceFutures;
    private final LaunchTasksProvider myLaunchTasksProvider;

    public HarmonyLaunchTaskRunner(Project project, LaunchInfo launchInfo, ProcessHandler processHandler,
            RunStats stats, DeviceFutures deviceFutures, LaunchTasksProvider launchTasksProvider) {
        // The progress title names the package, or "app" when there are no stats or no package,
        // giving "Launching app".
        super(project, "Launching " + (stats == null || stats.getPackage() == null ? "app" : stats.getPackage()), true);
        myLaunchInfo = launchInfo;
        myProcessHandler = processHandler;
        myStats = stats;
        myDeviceFutures = deviceFutures;
        myLaunchTasksProvider = launchTasksProvider;
    }

    @Override
    public void run(@NotNull ProgressIndicator indicator) {
        ProcessHandlerLaunchStatus launchStatus = new ProcessHandlerLaunchStatus(myProcessHandler);
        ProcessHandlerConsolePrinter printer = new ProcessHandlerConsolePrinter(myProcessHandler);
        // Start is notified only once, so a handler that was already started is left as it is.
        if (!myProcessHandler.isStartNotified()) {
            myProcessHandler.startNotify();
        }
        if (myDeviceFutures == null) {
            launchStatus.terminateLaunch("No device chosen");
            return;
        }
        // Devices are handled in sequence; a later device waits until every task on the earlier
        // ones has run.
        for (ListenableFuture<IDevice> future : myDeviceFutures.get()) {
            IDevice device = waitForDevice(future, indicator, launchStatus);
            if (device == null) {
                // A reason already recorded is kept; only a launch still running gets "Device is
                // not ready".
                if (!launchStatus.isLaunchTerminated()) {
                    launchStatus.terminateLaunch("Device is not ready");
                }
                return;
            }
            if (!launchOn(device, indicator, launchStatus, printer)) {
                return;
            }
        }
        // Detaching ends the run without destroying the started app, and only when the handler has
        // not already terminated.
        if (!myLaunchTasksProvider.monitorRemoteProcess() && !myProcessHandler.isProcessTerminated()) {
            myProcessHandler.detachProcess();
        }
    }

    private IDevice waitForDevice(ListenableFuture<IDevice> future, ProgressIndicator indicator,
            ProcessHandlerLaunchStatus launchStatus) {
        indicator.setText("Waiting for the device");
        // Returns null as soon as the user cancels or the launch is terminated; a timeout only
        // means the device is not ready yet.
        while (!indicator.isCanceled() && !launchStatus.isLaunchTerminated()) {
            try {
                return future.get(DEVICE_WAIT_SECONDS, TimeUnit.SECONDS);
            } catch (TimeoutException e) {
                // still coming up: ask again
            } catch (InterruptedException e) {
                // The interrupt flag is restored so the caller's thread still sees it.
                Thread.currentThread().interrupt();
                return null;
            } catch (java.util.concurrent.ExecutionException e) {
                // A failed future means the device will not come up, so run() ends the launch.
                return null;
            }
        }
        return null;
    }

    private boolean launchOn(IDevice device, ProgressIndicator indicator, ProcessHandlerLaunchStatus launchStatus,
            ProcessHandlerConsolePrinter printer) {
        List<LaunchTask> tasks;
        try {
            tasks = myLaunchTasksProvider.getTasks(device, launchStatus, printer);
        } catch (ExecutionException e) {
            printer.stderr(e.getMessage());
            launchStatus.terminateLaunch("Launch failed");
            return false;
        }
        // Total work is the sum of the non-negative durations, e.g. tasks of 10, -1 and 30 give
        // 40, and after the first task the fraction is 0.25.
        int total = 0;
        for (LaunchTask task : tasks) {
            total += Math.max(task.getDuration(), 0);
        }
        int done = 0;
        for (LaunchTask task : tasks) {
            // Cancelling is checked before each task, so a running task is finished before the
            // launch stops.
            if (indicator.isCanceled() || launchStatus.isLaunchTerminated()) {
                if (!launchStatus.isLaunchTerminated()) {
                    launchStatus.terminateLaunch("Launch canceled");
                }
                return false;
            }
            indicator.setText(task.getDescription());
            // A task reporting false stops the loop; the remaining tasks and the debugger step are
            // skipped.
            if (!task.perform(device, launchStatus, printer)) {
                printer.stderr("Error while " + task.getDescription());
                launchStatus.terminateLaunch("Launch failed");
                return false;
            }
            done += Math.max(task.getDuration(), 0);
            // With no positive durations the fraction is left untouched instead of dividing by
            // zero.
            if (total > 0) {
                indicator.setFraction((double) done / total);
            }
        }
        // Only an AndroidProcessHandler can follow the remote process, and only when the provider
        // asks for monitoring.
        if (myProcessHandler instanceof AndroidProcessHandler && myLaunchTasksProvider.monitorRemoteProcess()) {
            ((AndroidProcessHandler) myProcessHandler).addTargetDevice(device);
        }
        // A null task means no debugger step; the device counts as launched once all tasks have
        // passed.
        DebugConnectorTask debugTask = myLaunchTasksProvider.getConnectDebuggerTask(launchStatus, device.getVersion());
        if (debugTask != null) {
            indicator.setText(debugTask.getDescription());
            debugTask.perform(myLaunchInfo, device, launchStatus, printer);
        }
        return true;
    }
}
