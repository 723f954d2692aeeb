/*
 * Stand-in for the remote-device plug-in (remote emulators of a cloud service; not in this repository, and no
 * registry serves it): the emulator in use. The list of emulators is a JSON file named by the system property
 * remotetest.devices (default stubs/sdk/remote-devices.json): {"仿真机": [{"phoneName", "model", "emuiVersion",
 * "deviceType", "valid", ...}, ...]}. Running one takes it into use (one at a time) and takes one off its "valid"
 * count; stopping gives it back.
 */
package com.huawei.ide.remotetest.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class RemoteDeviceAction {
    private static final Map<String, String> IN_USE = new HashMap<>();

    /** Whether an emulator is in use. */
    public boolean isPhoneUsing() {
        synchronized (IN_USE) {
            return !IN_USE.isEmpty();
        }
    }

    /** The emulator in use: its name, model and emui version; empty when none is. */
    public Map<String, String> getDevice() {
        synchronized (IN_USE) {
            return new HashMap<>(IN_USE);
        }
    }

    /** Takes the emulator described by the JSON into use. */
    static void use(String deviceJson) {
        JSONObject device = JSON.parseObject(deviceJson);
        synchronized (IN_USE) {
            IN_USE.clear();
            IN_USE.put("name", device.getString("phoneName"));
            IN_USE.put("model", device.getString("model"));
            IN_USE.put("emui", device.getString("emuiVersion"));
        }
    }

    static void release() {
        synchronized (IN_USE) {
            IN_USE.clear();
        }
    }

    /** Whether the emulator described by the JSON object is the one in use. */
    static boolean isInUse(JSONObject device) {
        synchronized (IN_USE) {
            return !IN_USE.isEmpty() && device.getString("phoneName").equals(IN_USE.get("name"))
                && device.getString("model").equals(IN_USE.get("model"));
        }
    }
}
