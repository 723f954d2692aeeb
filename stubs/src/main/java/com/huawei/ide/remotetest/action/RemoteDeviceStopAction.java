/*
 * Stand-in for the remote-device plug-in (see RemoteDeviceAction): stops the emulator in use.
 */
package com.huawei.ide.remotetest.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class RemoteDeviceStopAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
        System.out.println("remote device stopped: " + new RemoteDeviceAction().getDevice());
        RemoteDeviceAction.release();
    }
}
