// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

/** How the device of a launch is chosen. */
public enum TargetSelectionMode {
    SHOW_DIALOG,
    DEVICE_AND_SNAPSHOT_COMBO_BOX,
    FIRST_USB_DEVICE
}
