// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.tasks); no registry serves it.
package com.android.tools.idea.run.tasks;

import com.android.ddmlib.Client;
import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.run.ProcessHandlerConsolePrinter;
import com.android.tools.idea.run.editor.AndroidDebugger;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.project.Project;

import java.util.Set;

/**
 * Waits for the application to come up on the device (its client showing in ddmlib), then has the debugger
 * connect to that client.
 */
public abstract class ConnectDebuggerTask implements DebugConnectorTask {
    private static final int POLL_TIMEOUT_SECONDS = 15;

    protected final Set<String> myApplicationIds;
    protected final AndroidDebugger myDebugger;
    protected final Project myProject;
    protected final boolean myMonitorRemoteProcess;

    protected ConnectDebuggerTask(Set<String> applicationIds, AndroidDebugger debugger, Project project,
            boolean monitorRemoteProcess) {
        myApplicationIds = applicationIds;
        myDebugger = debugger;
        myProject = project;
        myMonitorRemoteProcess = monitorRemoteProcess;
    }

    @Override
    public String getDescription() {
        return "Connecting Debugger";
    }

    @Override
    public int getDuration() {
        return 2;
    }

    @Override
    public void perform(LaunchInfo launchInfo, IDevice device, ProcessHandlerLaunchStatus status,
            ProcessHandlerConsolePrinter printer) {
        Client client = waitForClient(device, status, printer);
        if (client != null) {
            launchDebugger(launchInfo, client, status, printer);
        }
    }

    /** The client of one of the applications, polled once a second; null on timeout or stop. */
    protected Client waitForClient(IDevice device, ProcessHandlerLaunchStatus status,
            ProcessHandlerConsolePrinter printer) {
        for (int i = 0; i < POLL_TIMEOUT_SECONDS; i++) {
            if (status.isLaunchTerminated()) {
                return null;
            }
            for (String applicationId : myApplicationIds) {
                // Takes the first client found, without looking at its debugger status as Android
                // Studio's task does.
                Client client = device.getClient(applicationId);
                if (client != null) {
                    return client;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
        }
        printer.stderr("Timed out waiting for process (" + String.join(", ", myApplicationIds) + ") to appear on "
                + device.getName());
        return null;
    }

    public abstract ProcessHandler launchDebugger(LaunchInfo launchInfo, Client client,
            ProcessHandlerLaunchStatus launchStatus, ProcessHandlerConsolePrinter printer);
}
