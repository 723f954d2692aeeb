/*
 * Listens to a launched process, and when it terminates, force-stops the package on each recorded
 * device through an "am force-stop" shell command. The other callbacks do nothing.
 */
package com.huawei.harmony.run;

import com.android.ddmlib.AdbCommandRejectedException;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.NullOutputReceiver;
import com.android.ddmlib.ShellCommandUnresponsiveException;
import com.android.ddmlib.TimeoutException;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessListener;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MyProcessListener implements ProcessListener {
    private static final Logger LOG = Logger.getInstance(MyProcessListener.class);
    /**
     * The constructor replaces this empty list with the caller's list without copying it, so
     * changes the caller makes before termination are seen here.
     */
    private List<IDevice> shouldBeClearDevice = new ArrayList<>();
    private String myPackageName;

    public MyProcessListener(List<IDevice> shouldBeClearDevice, String packageName) {
        this.shouldBeClearDevice = shouldBeClearDevice;
        this.myPackageName = packageName;
    }

    @Override
    public void startNotified(@NotNull ProcessEvent event) {

    }

    @Override
    public void processTerminated(@NotNull ProcessEvent event) {
        // Each device gets its own try, so one failing device is logged and the rest are still
        // stopped.
        for (IDevice device : shouldBeClearDevice) {
            try {
                // The command's output is discarded.
                NullOutputReceiver receiver = new NullOutputReceiver();
                device.executeShellCommand("am force-stop " + myPackageName, receiver);
            } catch (TimeoutException | AdbCommandRejectedException | ShellCommandUnresponsiveException | IOException e) {
                LOG.error(e.toString());
            }
        }
    }

    @Override
    public void processWillTerminate(@NotNull ProcessEvent event, boolean willBeDestroyed) {

    }

    @Override
    public void onTextAvailable(@NotNull ProcessEvent event, @NotNull Key outputType) {

    }
}
