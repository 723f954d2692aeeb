/*
 * Stop button for a remote device and counterpart of the run button. A click in remote mode calls
 * RemoteDeviceUtil.stopRemoteDevice with the provider's event. isEnabled makes the button
 * available exactly when the device is reported in use, caches that in actionEnable and swaps the
 * stop icon on a change.
 */
package com.huawei.tools.idea.hvdmanager;

import com.huawei.tools.idea.hvdmanager.utils.HvdIcons;
import com.huawei.tools.idea.hvdmanager.utils.RemoteDeviceUtil;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;

import java.awt.event.ActionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * hvd界面开发试验
 */
public class StopHvdAction extends HvdUiAction {
    private static final String DESCRIPTION = "Close the virtual device in the emulator";

    /**
     * Starts false to match the disabled stop icon given to the superclass.
     */
    private boolean actionEnable = false;

    private HvdInfoProvider myHvdInfoProvider;

    public StopHvdAction(@NotNull HvdInfo hvdInfo, HvdInfoProvider hvdInfoProvider) {
        super(hvdInfo, "Stop", DESCRIPTION, HvdIcons.DEVICE_ICON_STOP_DISABLE_16_16);
        myHvdInfoProvider = hvdInfoProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (myHvdInfoProvider.isRemoteMode()) {
            RemoteDeviceUtil.stopRemoteDevice(myHvdInfoProvider.getActionEvent());
        }
    }

    /**
     * 设置远程设备按钮可用性
     *
     * @param enabled 远程设备按钮是否可用
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only stores the flag that isEnabled reads back; the superclass method is not called.
        actionEnable = enabled;
    }

    /**
     * 判断远程设备按钮按钮可用状态
     *
     * @return 远程设备按钮可用状态
     */
    @Override
    public boolean isEnabled() {
        HvdInfo info = getHvdInfo();
        if (myHvdInfoProvider.isRemoteMode()) {
            boolean usingStatus = RemoteDeviceUtil.isRemoteDeviceUsing(info);
            // The icon is reset only when the status changes, so repeated polls with the same
            // status leave it alone.
            if (usingStatus != actionEnable) {
                actionEnable = usingStatus;
                this.setEnabled(actionEnable);
                if (actionEnable) {
                    this.setIcon(HvdIcons.DEVICE_ICON_STOP_ENABLE_16_16);
                }
                else {
                    this.setIcon(HvdIcons.DEVICE_ICON_STOP_DISABLE_16_16);
                }
            }
        }
        return actionEnable;
    }
}
