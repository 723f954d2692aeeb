/*
 * Gson data holder for one hap entry in pack.info. Hyphenated JSON keys are mapped onto fields
 * through SerializedName.
 */
package com.huawei.editor.archive;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * pack.info 文件中一个 hap 的信息
 */
public class HapInfoInPackInfo {
    /**
     * Keys missing from the JSON keep these defaults: "unknown" for the module type and name, an
     * empty device list, and null for delivery-with-install.
     */
    @SerializedName(value = "module-type")
    private String moduleType = "unknown";
    private String name = "unknown";
    @SerializedName(value = "device-type")
    private List<String> deviceType = new ArrayList<>();
    @SerializedName(value = "delivery-with-install")
    private String deliveryWithInstall;

    public String getModuleType() {
        return moduleType;
    }

    public String getName() {
        return name;
    }

    public List<String> getDeviceType() {
        return deviceType;
    }

    public String getDeliveryWithInstall() {
        return deliveryWithInstall;
    }
}
