// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.tasks); no registry serves it.
package com.android.tools.idea.run.tasks;

import com.android.ddmlib.IDevice;
import com.android.tools.idea.run.LaunchInfo;
import com.android.tools.idea.run.ProcessHandlerConsolePrinter;
import com.android.tools.idea.run.util.ProcessHandlerLaunchStatus;

/** Connects a debugger to the launched application on a device. */
public interface DebugConnectorTask {
    String getDescription();

    int getDuration();

    void perform(LaunchInfo launchInfo, IDevice device, ProcessHandlerLaunchStatus status,
            ProcessHandlerConsolePrinter printer);
}
