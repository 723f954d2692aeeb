// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.intellij.util.ThreeState;

/** Whether a device can run the application, and why not. */
public class LaunchCompatibility {
    public static final LaunchCompatibility YES = new LaunchCompatibility(ThreeState.YES, null);

    private final ThreeState myCompatible;
    private final String myReason;

    public LaunchCompatibility(ThreeState compatible, String reason) {
        myCompatible = compatible;
        myReason = reason;
    }

    public ThreeState isCompatible() {
        return myCompatible;
    }

    public String getReason() {
        return myReason;
    }
}
