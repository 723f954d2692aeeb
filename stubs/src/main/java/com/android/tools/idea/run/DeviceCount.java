// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** How many devices a launch goes to. */
public enum DeviceCount {
    SINGLE,
    MULTIPLE;

    public boolean isMultiple() {
        return this == MULTIPLE;
    }

    public static DeviceCount fromBoolean(boolean multiple) {
        return multiple ? MULTIPLE : SINGLE;
    }
}
