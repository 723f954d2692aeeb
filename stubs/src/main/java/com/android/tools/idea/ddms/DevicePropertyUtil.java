// Stand-in for the Android Studio plug-in API (com.android.tools.idea.ddms); no registry serves it.
package com.android.tools.idea.ddms;

import com.android.ddmlib.IDevice;

/** Reads a device's properties for display. */
public final class DevicePropertyUtil {
    private DevicePropertyUtil() {
    }

    /** The device's model name, or the default when it reports none. */
    public static String getModel(IDevice device, String defaultValue) {
        String model = device.getProperty(IDevice.PROP_DEVICE_MODEL);
        return model == null || model.isEmpty() ? defaultValue : model.trim();
    }

    public static String getManufacturer(IDevice device, String defaultValue) {
        String manufacturer = device.getProperty(IDevice.PROP_DEVICE_MANUFACTURER);
        return manufacturer == null || manufacturer.isEmpty() ? defaultValue : manufacturer.trim();
    }
}
