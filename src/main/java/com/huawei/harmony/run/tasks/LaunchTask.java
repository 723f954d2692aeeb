package com.huawei.harmony.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.tasks.ShellCommandLauncher;
import com.android.tools.idea.run.util.LaunchStatus;

import java.util.concurrent.TimeUnit;

/**
 * One step of a launch on a device (deploy the HAP, start the ability, ...), run by HarmonyLaunchTaskRunner.
 */
public interface LaunchTask {
    /** How long a shell command of a task may stay silent before it is given up. */
    long SHELL_TIMEOUT_SECONDS = 15;

    String getId();

    String getDescription();

    /** The relative duration, for the progress bar. */
    int getDuration();

    /** Runs the step; false when it failed (the reason is printed). */
    boolean perform(IDevice device, LaunchStatus launchStatus, ConsolePrinter printer);

    /** Runs a shell command on the device, printing it; false when it failed. */
    default boolean executeShellCommand(IDevice device, String command, ConsolePrinter printer,
            LaunchStatus launchStatus) {
        return ShellCommandLauncher.execute(command, device, launchStatus, printer, SHELL_TIMEOUT_SECONDS,
                TimeUnit.SECONDS);
    }
}
