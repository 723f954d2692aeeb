// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run.util); no registry serves it.
package com.android.tools.idea.run.util;

/** Whether a launch was stopped, and stopping it. */
public interface LaunchStatus {
    boolean isLaunchTerminated();

    void terminateLaunch(String reason);
}
