/*
 * Lists the form factors that device-type detection can report.
 */
package com.huawei.harmony.wifi

enum class DeviceType {
    PHONE, TABLET, TV
}
