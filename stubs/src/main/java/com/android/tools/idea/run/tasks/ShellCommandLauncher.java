// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.tasks); no registry serves it.
package com.android.tools.idea.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.ConsolePrinter;
import com.android.tools.idea.run.ErrorMatchingReceiver;
import com.android.tools.idea.run.util.LaunchStatus;

import java.util.concurrent.TimeUnit;

/** Runs a shell command on a device for a launch and reports its failure. */
public final class ShellCommandLauncher {
    private ShellCommandLauncher() {
    }

    /** Runs the command; false (after printing why) when it failed. */
    public static boolean execute(String command, IDevice device, LaunchStatus launchStatus, ConsolePrinter printer,
            long timeout, TimeUnit timeoutUnit) {
        printer.stdout("$ adb shell " + command);
        ErrorMatchingReceiver receiver = new ErrorMatchingReceiver(launchStatus);
        try {
            device.executeShellCommand(command, receiver, timeout, timeoutUnit);
        } catch (Exception e) {
            printer.stderr("Error while executing: '" + command + "': " + e.getMessage());
            return false;
        }
        if (receiver.hasError()) {
            printer.stderr(receiver.getOutput().toString());
            return false;
        }
        return true;
    }
}
