package com.huawei.harmony.wifi

import com.android.ddmlib.IDevice

/**
 * The [WifiDeviceEntity] class means that the device is connected over Wi-Fi.
 * Its ip address is taken from the device serial number.
 * @param device device to be set.
 */
class WifiDeviceEntity(device: IDevice) : DeviceEntity(device) {

    @Volatile
    override var canRunAsWifi = false

    init {
        // The serial is matched against WIFI_DEVICE_PATTERN, and its first group becomes the ip;
        // when nothing matches, ip keeps the value DeviceEntity gave it.
        val matcher = ConnectPresenter.WIFI_DEVICE_PATTERN.matcher(SN)
        if (matcher.find()) {
            ip = matcher.group(1)
        }
    }

    fun disconnect() {
        canRunAsWifi = true
        val dicconnectInfo = HdcService.zdbDisconnectDeviceService(ip)
                ?: throw IllegalStateException("failed to disconnect from $ip")
        // Any reply whose first line lacks "disconnected" fails the call with that line as the
        // message.
        require(dicconnectInfo[0].contains("disconnected")) { dicconnectInfo[0] }
    }
}
