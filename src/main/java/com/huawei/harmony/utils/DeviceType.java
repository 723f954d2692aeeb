package com.huawei.harmony.utils;

import com.android.tools.idea.run.AndroidDevice;
import com.android.tools.idea.run.DeviceFutures;
import com.huawei.harmony.run.configuration.FitnessWatchHarmonyDevice;

/**
 * The device types a HAP is built for; value() names the folder of their HAPs.
 */
public enum DeviceType {
    PHONE("phone"), TABLET("tablet"), TV("tv"), CAR("car"), WEARABLE("wearable"), LITE_WEARABLE("liteWearable");

    private final String value;

    DeviceType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /** The type of a device type name a device reports; "default" and unknown names are a phone. */
    public static DeviceType getDeviceType(String name) {
        for (DeviceType type : values()) {
            if (type.value.equals(name)) {
                return type;
            }
        }
        return PHONE;
    }

    /** Whether the launch goes to a fitness watch. */
    public static boolean isFitnessWatchDevice(DeviceFutures deviceFutures) {
        if (deviceFutures == null) {
            return false;
        }
        for (AndroidDevice device : deviceFutures.getDevices()) {
            if (device instanceof FitnessWatchHarmonyDevice) {
                return true;
            }
        }
        return false;
    }
}
