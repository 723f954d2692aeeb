package com.huawei.harmony.wifi

import com.android.ddmlib.AndroidDebugBridge
import com.android.ddmlib.IDevice
import com.intellij.openapi.Disposable
import com.intellij.openapi.util.Disposer
import javax.swing.SwingUtilities
import java.util.regex.Pattern

/**
 * Keeps the table of the IP-connected devices in step with the debug bridge: each device whose serial is
 * "ip:port" is listed, and the list is rebuilt whenever a device comes, goes or changes; it stops listening
 * when the disposable is disposed.
 */
class ConnectPresenter(val rootView: ConnectRootView, disposable: Disposable, val wifiList: DevicesTable) :
    AndroidDebugBridge.IDeviceChangeListener, Disposable {

    init {
        Disposer.register(disposable, this)
        AndroidDebugBridge.addDeviceChangeListener(this)
        refresh()
    }

    private fun refresh() {
        val devices = AndroidDebugBridge.getBridge()?.devices ?: emptyArray()
        val wifiDevices = devices.filter { it.isOnline && WIFI_DEVICE_PATTERN.matcher(it.serialNumber).matches() }
            .map { WifiDeviceEntity(it) }
        SwingUtilities.invokeLater {
            wifiList.resetList(wifiDevices)
            wifiList.revalidate()
            wifiList.repaint()
            rootView.repaintView()
        }
    }

    override fun deviceConnected(device: IDevice) = refresh()

    override fun deviceDisconnected(device: IDevice) = refresh()

    override fun deviceChanged(device: IDevice, changeMask: Int) = refresh()

    override fun dispose() {
        AndroidDebugBridge.removeDeviceChangeListener(this)
    }

    companion object {
        /** The serial of a device connected over the network: "ip:port"; group 1 is the ip. */
        @JvmField
        val WIFI_DEVICE_PATTERN: Pattern = Pattern.compile("^(\\d{1,3}(?:\\.\\d{1,3}){3}):(\\d{1,5})$")
    }
}

/** The life of the dialog's presenter: disposed with the dialog. */
class ConnectPresenterDisposable(rootView: ConnectRootView) : Disposable {
    init {
        Disposer.register(rootView.disposable, this)
    }

    override fun dispose() {
    }
}

/** When the debug bridge is up: shows the device table and fills it; else says why not. */
class DebugBridgeCallback(val rootView: ConnectRootView) :
    com.google.common.util.concurrent.FutureCallback<AndroidDebugBridge> {
    override fun onSuccess(bridge: AndroidDebugBridge?) {
        rootView.mTipsPanel.isVisible = false
        rootView.mWifiScrollPanel.isVisible = true
        rootView.initData()
        rootView.repaintView()
    }

    override fun onFailure(t: Throwable) {
        rootView.setTips("Unable to start HDC: ${t.message}")
    }
}

/** Connects to the IP address typed in the dialog, in the background; the error is shown in the dialog. */
class ConnectToDeviceTask(
    val listener: ConnectRootView.MyConnectToDevice, project: com.intellij.openapi.project.Project, title: String
) : com.intellij.openapi.progress.Task.Backgroundable(project, title) {
    override fun run(indicator: com.intellij.openapi.progress.ProgressIndicator) {
        val rootView = listener.rootView
        try {
            if (rootView.verifyIpText()) {
                DeviceEntity.manualConnectTo(rootView.gainIpAddressWithPortNumber())
            }
        } catch (e: RuntimeException) {
            rootView.showError(e.message)
        } finally {
            SwingUtilities.invokeLater { rootView.mConnectIcon.isEnabled = true }
        }
    }
}
