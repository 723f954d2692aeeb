/*
 * Wraps a ddmlib device to detect its form factor and to reconnect it over the network. The device
 * type is read once per instance from a shell property and shared across instances through a cache
 * keyed by serial number; the icon lookup depends on it. connectAsWifi runs findDeviceIp,
 * checkTcpPort, openTcpPort (only when needed) and connectToTcpPort in that order, and each shell
 * step parses output with a private line receiver. manualConnectTo applies the same connect-result
 * check to a given address.
 */
package com.huawei.harmony.wifi

import com.android.ddmlib.IDevice
import com.android.ddmlib.MultiLineReceiver
import com.android.tools.idea.ddms.DevicePropertyUtil
import com.intellij.openapi.diagnostic.Logger
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import javax.swing.ImageIcon

open class DeviceEntity constructor(val device: IDevice) {

    /**
     * 设备类型按序列号缓存在 ConcurrentHashMap 中
     */
    companion object {
        private val LOG = Logger.getInstance(DeviceEntity::class.java)

        val clazz = DeviceEntity.Companion.javaClass

        val ALL_ICON = mapOf<DeviceType, ImageIcon>(
            DeviceType.PHONE to ImageIcon(clazz.getResource("/icons/icon_phone_small.png")),
            DeviceType.TABLET to ImageIcon(clazz.getResource("/icons/icon_pad_small.png")),
            DeviceType.TV to ImageIcon(clazz.getResource("/icons/icon_tv_small.png")),
        )

        val CONNECT_ICON = ImageIcon(clazz.getResource("/icons/connect-icon.png"))

        val DISCONNECT_ICON = ImageIcon(clazz.getResource("/icons/disconnect-icon.png"))

        val IP_NOT_FOUND = "Unable to obtain the IP address."

        val WIFI_PORT = 5555

        @JvmStatic
        val deviceTypeMap = ConcurrentHashMap<String, DeviceType>()

        /**
         * Throws IllegalStateException on a null result, and IllegalArgumentException carrying the
         * first line when it contains "failed" or "cannot"; an empty result counts as success.
         */
        fun manualConnectTo(ip: String) {
            val connectInfo = HdcService.zdbConnectDeviceService(ip)
            if (connectInfo == null) {
                throw IllegalStateException("Unable to connect to $ip")
            }

            if (connectInfo.size > 0) {
                val ret = !connectInfo[0].contains("failed") && !connectInfo[0].contains("cannot")
                if (!ret) {
                    throw IllegalArgumentException(connectInfo[0])
                }
            }
        }
    }

    val model: String
        get() = DevicePropertyUtil.getModel(device, "")

    val SN: String
        get() = device.serialNumber

    var status: String = "online"

    val icon: String = "right"

    /**
     * Offline devices and failed shell calls fall back to PHONE without caching, so another
     * instance can try again later. Only a successful read is stored, and putIfAbsent keeps the
     * first stored value if two instances race.
     */
    val deviceType: DeviceType by lazy {
        if (deviceTypeMap.containsKey(SN)) {
            deviceTypeMap.getOrDefault(SN, DeviceType.PHONE)
        } else {
            if (!this.device.isOnline) {
                return@lazy DeviceType.PHONE
            }

            try {
                val receiver = DeviceTypeReceiver()
                // The 4-second timeout bounds how long the property read can block the first
                // access to deviceType.
                this.device.executeShellCommand(
                    "getprop ro.build.characteristics",
                    receiver,
                    4L,
                    TimeUnit.SECONDS
                )
                val type = receiver.type

                // Any value not in this list, including an empty reply, maps to PHONE.
                val myType =  when (type) {
                    "default" -> DeviceType.PHONE
                    "tablet" -> DeviceType.TABLET
                    "tv" -> DeviceType.TV
                    else -> DeviceType.PHONE
                }

                deviceTypeMap.putIfAbsent(SN, myType)
                myType
            } catch (e: Exception) {
                LOG.warn(e.message)
                DeviceType.PHONE
            }
        }
    }

    private class DeviceTypeReceiver : MultiLineReceiver() {
        var type = ""
            private set

        override fun isCancelled(): Boolean {
            return false
        }

        override fun processNewLines(lines: Array<out String>?) {
            if (lines == null) {
                return
            }
            // Keeps the first non-empty line of each batch, so a later batch overwrites an earlier
            // one.
            lines.find { it != "" }?.apply {
                type = this
            }
        }
    }

    /**
     * Acts as a busy flag: it is true when no connectAsWifi run is in progress.
     */
    @Volatile
    protected open var canRunAsWifi = true;

    lateinit var ip: String

    open fun connectAsWifi() {
        // Tests and clears the flag under the lock, so a concurrent second call returns without
        // doing anything instead of running the steps twice.
        if (synchronized(this) { canRunAsWifi.also { if (it) canRunAsWifi = false } }) {
            try {
                val ip = findDeviceIp()
                if (ip == null) {
                    throw IllegalStateException(IP_NOT_FOUND)
                }
                this.ip = ip

                val hasPortAlready = checkTcpPort()
                if (!hasPortAlready) {
                    val openSuccess = openTcpPort()
                    if (!openSuccess) {
                        throw IllegalArgumentException("open tcp port at $WIFI_PORT faied.")
                    }
                }
                connectToTcpPort()
            } finally {
                // Resets the flag even when a step throws, so a failed attempt does not block
                // later calls.
                canRunAsWifi = true
            }
        }
    }

    public fun findDeviceIp(): String? {
        val cmd = "ip -f inet addr show wlan0 | grep inet"
        val ipReceiver = IpReceiver()
        device.executeShellCommand(cmd, ipReceiver)
        val ip = ipReceiver.ip
        return ip
    }

    /**
     * For a getprop line such as "[service.adb.tcp.port]: [5555]", the receiver collects "5555",
     * which matches the default port and returns true.
     */
    fun checkTcpPort(port: Int = WIFI_PORT): Boolean {
        val receiver = CheckTcpPortReceiver()
        val cmd = "getprop | grep adb"
        device.executeShellCommand(cmd, receiver)
        val tcpPorts = receiver.adbIps
        return tcpPorts.firstOrNull { it == port.toString() } != null
    }

    fun openTcpPort(): Boolean {
        val isPortNormal = HdcService.zdbPortPatchService(SN)
        // Success is judged only by whether the returned text contains "restarting".
        return isPortNormal.contains("restarting")
    }

    fun connectToTcpPort() {
        // Guards against being called before connectAsWifi has stored an address.
        if (!this::ip.isInitialized) {
            throw IllegalArgumentException("Unable to obtain the IP address. Please check your IP connection.")
        }

        val connectInfo = HdcService.zdbConnectDeviceService(this.ip)
        if (connectInfo == null) {
            throw IllegalStateException("failed to connect $ip")
        }

        if (connectInfo.size > 0) {
            val ret = !connectInfo[0].contains("failed") && !connectInfo[0].contains("cannot")
            if (!ret) {
                throw IllegalArgumentException(connectInfo[0])
            }
        }
    }

    private class IpReceiver : MultiLineReceiver() {
        var ip: String? = null

        override fun isCancelled(): Boolean {
            return false
        }

        override fun processNewLines(lines: Array<out String>?) {
            if (lines == null) {
                return
            }
            lines.find { it != "" }?.apply {
                ip = getIp(this)
            }
        }

        /**
         * For a line such as "inet <addr>/24 brd ...", the value starts one character after "inet"
         * (skipping the space) and ends before the first "/". The method returns null if either
         * marker is missing.
         */
        private fun getIp(message: String): String? {
            val signal = "inet"
            val startIndex = message.indexOf(signal)
            val endIndex = message.indexOf("/")
            if (startIndex != -1 && endIndex != -1) {
                return message.substring(startIndex + signal.length + 1, endIndex)
            }

            return null
        }
    }

    private class CheckTcpPortReceiver : MultiLineReceiver() {
        companion object {
            /**
             * The lookbehind requires the property name followed by one character (the closing
             * bracket), a colon, a space and an opening bracket. The lookahead requires a closing
             * bracket, so group 0 is just the bracketed value.
             */
            val TCP_PORT_PATTERN: Pattern =
                Pattern.compile("(?<=\\[(service\\.adb\\.tcp\\.port).: \\[)([^\\]]+)(?=\\])")
        }

        val adbIps: MutableList<String> = ArrayList()

        override fun isCancelled(): Boolean {
            return false
        }

        override fun processNewLines(lines: Array<out String>?) {
            if (lines == null) {
                return
            }

            for (str in lines) {
                val matcher = TCP_PORT_PATTERN.matcher(str)
                if (matcher.find()) {
                    adbIps.add(matcher.group(0))
                }
            }
        }
    }

    /**
     * Reading this triggers device-type detection on first access, which may run a shell command.
     */
    val deviceIcon: ImageIcon?
        get() {
            return ALL_ICON.get(this@DeviceEntity.deviceType)
        }
}
