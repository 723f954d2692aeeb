// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.ddmlib.NullOutputReceiver;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.util.Key;

import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The process of an application on its devices. Destroying it force-stops the application on each device;
 * with remote monitoring on, the handler ends once the application no longer runs on any device.
 */
public class AndroidProcessHandler extends ProcessHandler {
    private final String myApplicationId;
    private final boolean myMonitorRemoteProcesses;
    private final List<IDevice> myDevices = new CopyOnWriteArrayList<>();
    private volatile Thread myMonitor;

    private AndroidProcessHandler(String applicationId, boolean monitorRemoteProcesses) {
        myApplicationId = applicationId;
        myMonitorRemoteProcesses = monitorRemoteProcesses;
    }

    /** Builds a handler. */
    public static class Builder {
        private String myApplicationId;
        private boolean myMonitorRemoteProcesses = true;

        public Builder setApplicationId(String applicationId) {
            myApplicationId = applicationId;
            return this;
        }

        public Builder monitorRemoteProcesses(boolean monitor) {
            myMonitorRemoteProcesses = monitor;
            return this;
        }

        public AndroidProcessHandler build() {
            return new AndroidProcessHandler(myApplicationId, myMonitorRemoteProcesses);
        }
    }

    /** Text printed before the handler is started, while no console shows it, goes to standard output. */
    @Override
    public void notifyTextAvailable(String text, Key outputType) {
        if (!isStartNotified()) {
            System.out.print(text);
        }
        super.notifyTextAvailable(text, outputType);
    }

    public String getApplicationId() {
        return myApplicationId;
    }

    public List<IDevice> getDevices() {
        return myDevices;
    }

    public void addTargetDevice(IDevice device) {
        myDevices.add(device);
        if (myMonitorRemoteProcesses && myMonitor == null) {
            myMonitor = new Thread(this::monitor, "AndroidProcessHandler " + myApplicationId);
            myMonitor.setDaemon(true);
            myMonitor.start();
        }
    }

    private void monitor() {
        boolean seen = false;
        while (!isProcessTerminated() && !isProcessTerminating()) {
            boolean running = false;
            for (IDevice device : myDevices) {
                Client client = device.isOnline() ? device.getClient(myApplicationId) : null;
                running |= client != null;
            }
            if (seen && !running) {
                notifyProcessTerminated(0);
                return;
            }
            seen |= running;
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    protected void destroyProcessImpl() {
        for (IDevice device : myDevices) {
            try {
                device.executeShellCommand("am force-stop " + myApplicationId, new NullOutputReceiver());
            } catch (Exception e) {
                notifyTextAvailable("Could not stop " + myApplicationId + ": " + e.getMessage() + "\n",
                        com.intellij.execution.process.ProcessOutputTypes.STDERR);
            }
        }
        notifyProcessTerminated(0);
    }

    @Override
    protected void detachProcessImpl() {
        notifyProcessDetached();
    }

    @Override
    public boolean detachIsDefault() {
        return false;
    }

    @Override
    public OutputStream getProcessInput() {
        return null;
    }
}
