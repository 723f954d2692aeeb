/*
 * Stand-in for the remote-device plug-in (see RemoteDeviceAction): the action "remoteDataAction", which lists the
 * emulators of the service as JSON, the one in use with one fewer valid.
 */
package com.huawei.ide.remotetest.action;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class RemoteDataAction extends AnAction {
    private static final String KEY = "仿真机";

    @Override
    public void actionPerformed(AnActionEvent e) {
    }

    /** The emulators as {"仿真机": [...]}; none when the list file cannot be read. */
    public String getRemoteDevicesInfo(AnActionEvent e) {
        String file = System.getProperty("remotetest.devices", "stubs/sdk/remote-devices.json");
        JSONObject list;
        try {
            list = JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException ex) {
            System.err.println("remote devices: cannot read " + file + ": " + ex);
            return "{}";
        }
        JSONArray devices = list.getJSONArray(KEY);
        JSONArray result = new JSONArray();
        for (int i = 0; devices != null && i < devices.size(); i++) {
            JSONObject device = devices.getJSONObject(i);
            if (RemoteDeviceAction.isInUse(device)) {
                device.put("valid", Math.max(0, device.getIntValue("valid") - 1));
            }
            result.add(device);
        }
        JSONObject answer = new JSONObject();
        answer.put(KEY, result.toJSONString());
        return answer.toJSONString();
    }
}
