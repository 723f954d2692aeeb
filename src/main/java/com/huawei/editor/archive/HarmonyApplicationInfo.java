/*
 * Collects the supported device names from a PackInfo and formats them as one line of text.
 */
package com.huawei.editor.archive;

import com.huawei.editor.viewer.PackInfo;

import java.util.HashSet;
import java.util.Set;

/**
 * 由 PackInfo 得到的应用信息
 */
public class HarmonyApplicationInfo {
    private static final String SUPPORT_DEVICES_TAG = "support devices: ";

    /**
     * The set drops duplicate names and has no fixed order. A null PackInfo leaves it empty, which
     * gives "support devices: []".
     */
    private Set<String> supportDevices = new HashSet<>();

    public HarmonyApplicationInfo(PackInfo packInfo) {
        if (packInfo != null) {
            supportDevices.addAll(packInfo.getSupportDevices());
        }
    }

    public String getAapInfoText() {
        return SUPPORT_DEVICES_TAG + supportDevices.toString();
    }
}
