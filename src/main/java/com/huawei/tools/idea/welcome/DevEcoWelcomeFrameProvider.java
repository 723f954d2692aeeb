/*
 * Picks which welcome frame to create: the platform WelcomeFrame when an available
 * DevecoStudioWelcomScreenProvider extension is registered, otherwise a DevEcoWelcomeFrame.
 */
package com.huawei.tools.idea.welcome;

import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.WelcomeFrameProvider;
import com.intellij.openapi.wm.WelcomeScreenProvider;
import com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame;

public class DevEcoWelcomeFrameProvider implements WelcomeFrameProvider {
    public IdeFrame createFrame() {
        for (WelcomeScreenProvider t : WelcomeScreenProvider.EP_NAME.getExtensions()) {
            if (t instanceof DevecoStudioWelcomScreenProvider && t.isAvailable()) {
                return new WelcomeFrame();
            }
        }
        return new DevEcoWelcomeFrame();
    }
}
