package com.huawei.harmony.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.sdklib.AndroidVersion;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.tasks.DebugConnectorTask;
import com.android.tools.idea.run.util.LaunchStatus;
import com.intellij.execution.ExecutionException;

import java.util.List;

/**
 * The steps of a launch: the tasks to run on each device, then the task that connects the debugger.
 */
public interface LaunchTasksProvider {
    List<LaunchTask> getTasks(IDevice device, LaunchStatus launchStatus, ConsolePrinter consolePrinter)
            throws ExecutionException;

    /** The debugger connection of a debug launch, or null. */
    DebugConnectorTask getConnectDebuggerTask(LaunchStatus launchStatus, AndroidVersion version);

    boolean createsNewProcess();

    /** Whether the launch's process handler follows the application's process on the devices. */
    boolean monitorRemoteProcess();
}
