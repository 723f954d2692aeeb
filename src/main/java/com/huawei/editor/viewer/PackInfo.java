/*
 * Holds a pack's package list and derives device-support views from it; both derived methods walk
 * packages, so the list must be set first.
 */
package com.huawei.editor.viewer;

import com.huawei.editor.archive.HapInfoInPackInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackInfo {
    private List<HapInfoInPackInfo> packages;

    public List<HapInfoInPackInfo> getPackages() {
        return packages;
    }

    public List<String> getSupportDevices() {
        List<String> supportDevices = new ArrayList<>();
        // Device lists are concatenated in package order, so a device listed by two packages
        // appears twice.
        for (HapInfoInPackInfo hapInfoInPackInfo : packages)
        supportDevices.addAll(hapInfoInPackInfo.getDeviceType());
        return supportDevices;
    }

    public Map<String, List<String>> getSupportDevicesMap() {
        Map<String, List<String>> supportMap = new HashMap<>();
        for (HapInfoInPackInfo hapInfoInPackInfo : packages) {
            if (hapInfoInPackInfo.getName() != null) {
                // The key is the name plus ".hap", e.g. "entry" becomes "entry.hap"; packages
                // without a name are skipped, and a repeated name keeps the later package's
                // devices.
                supportMap.put(hapInfoInPackInfo.getName() + ".hap", hapInfoInPackInfo.getDeviceType());
            }
        }
        return supportMap;
    }
}
