/*
 * Run button for one virtual device row that acts only in remote mode. A click hands the row's
 * HvdInfo and the provider's event to RemoteDeviceUtil.runRemoteDevice. Each isEnabled query
 * recomputes availability from the remote plugin and the row's valid-device count, caches the
 * answer in actionEnable and swaps the icon when it changes.
 */
package com.huawei.tools.idea.hvdmanager;

import com.huawei.tools.idea.hvdmanager.utils.HvdIcons;
import com.huawei.tools.idea.hvdmanager.utils.HvdUtil;
import com.huawei.tools.idea.hvdmanager.utils.RemoteDeviceUtil;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;

import java.awt.event.ActionEvent;

import org.jetbrains.annotations.NotNull;

/**
 * hvd界面开发试验
 */
public class RunHvdAction extends HvdUiAction {
    private static final String DESCRIPTION = "Open the virtual device in the emulator";

    /**
     * Cached availability; it starts true to match the enabled icon passed to the superclass, so
     * the first remote check swaps the icon only if the device turns out unavailable.
     */
    private boolean actionEnable = true;

    private HvdInfoProvider myHvdInfoProvider;

    public RunHvdAction(@NotNull HvdInfo hvdInfo, HvdInfoProvider hvdInfoProvider) {
        super(hvdInfo, "Run", DESCRIPTION, HvdIcons.DEVICE_ICON_RUN_ENABLE_16_16);
        myHvdInfoProvider = hvdInfoProvider;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (myHvdInfoProvider.isRemoteMode()) {
            HvdInfo info = getHvdInfo();
            if (info != null) {
                RemoteDeviceUtil.runRemoteDevice(info, myHvdInfoProvider.getActionEvent());
            }
        }
    }

    // 设置远程设备按钮可用性
    @Override
    public void setEnabled(boolean enabled) {
        // Only records the flag that isEnabled reads back; the superclass method is not called.
        actionEnable = enabled;
    }

    /**
     * 判断远程设备按钮按钮可用状态 规则：
     * 1.如果远程设备未被占用
     * 2.可用远程设备数量大于0
     * 上述两个条件同时满足时启动按钮才可用，否则不可用
     *
     * @return 远程设备按钮可用状态
     */
    @Override
    public boolean isEnabled() {
        HvdInfo info = getHvdInfo();
        if (myHvdInfoProvider.isRemoteMode()) {
            boolean busyStatus = !RemoteDeviceUtil.isRemoteDeviceUsing(info);
            int validDeviceNumber = HvdUtil.getValidRemoteDeviceNumber(info);
            // Example: a device not in use with valid count 0 ends as false with the disabled
            // icon, while a device not in use with valid count 2 stays true.
            if (busyStatus && validDeviceNumber < 1) {
                busyStatus = false;
            }
            if (busyStatus != actionEnable) {
                actionEnable = busyStatus;
                this.setEnabled(actionEnable);
                if (actionEnable) {
                    this.setIcon(HvdIcons.DEVICE_ICON_RUN_ENABLE_16_16);
                }
                else {
                    this.setIcon(HvdIcons.DEVICE_ICON_RUN_DISABLE_16_16);
                }
            }
        }
        // Outside remote mode the last cached value is returned unchanged.
        return actionEnable;
    }
}
