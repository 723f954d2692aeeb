/*
 * Two core-version constants, each mapped to the string that getValue returns.
 */
package com.huawei.ide.common.web;

public enum OfflineModelCoreVersion {
    H8("1H8"), H16("1H16");
    private String value;

    public String getValue() {
        return value;
    }

    OfflineModelCoreVersion(String value) {
        this.value = value;
    }
}
