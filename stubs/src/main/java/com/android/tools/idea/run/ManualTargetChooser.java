// Stand-in for the Android Studio plug-in API (com.android.tools.idea.run); no registry serves it.
package com.android.tools.idea.run;

import com.android.ddmlib.AndroidDebugBridge;
import com.android.ddmlib.IDevice;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Collection;

/** Lists the devices a launch can go to. */
public final class ManualTargetChooser {
    private ManualTargetChooser() {
    }

    /** The devices adb sees online now. */
    public static Collection<IDevice> getOnlineDevices(Project project) {
        Collection<IDevice> result = new ArrayList<>();
        AndroidDebugBridge bridge = AndroidDebugBridge.getBridge();
        if (bridge == null) {
            return result;
        }
        for (IDevice device : bridge.getDevices()) {
            if (device.isOnline()) {
                result.add(device);
            }
        }
        return result;
    }
}
