// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** Checks whether a device can run the application. */
public interface LaunchCompatibilityChecker {
    LaunchCompatibility validate(AndroidDevice device);
}
