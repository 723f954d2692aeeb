/*
 * Stand-in for the remote-device plug-in (see RemoteDeviceAction): starts the emulator whose JSON description is
 * the event's place.
 */
package com.huawei.ide.remotetest.action;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

public class RemoteDeviceRunAction extends AnAction {
    @Override
    public void actionPerformed(AnActionEvent e) {
        RemoteDeviceAction.use(e.getPlace());
        System.out.println("remote device started: " + new RemoteDeviceAction().getDevice());
    }
}
