package com.huawei.tools.idea.welcome;

import com.intellij.openapi.wm.WelcomeScreen;
import com.intellij.openapi.wm.WelcomeScreenProvider;

import javax.swing.JComponent;
import javax.swing.JRootPane;

/**
 * Offers the plug-in's welcome panes (left actions, right recent projects) as the platform welcome
 * frame's screen, for a host whose welcome frame is the platform's.
 */
public class DevecoStudioWelcomScreenProvider implements WelcomeScreenProvider {
    @Override
    public WelcomeScreen createWelcomeScreen(JRootPane rootPane) {
        DevEcoWelcomeDialog dialog = DevEcoWelcomeDialog.createDialog(rootPane);
        return new WelcomeScreen() {
            @Override
            public JComponent getWelcomePanel() {
                return dialog.getComponent();
            }

            @Override
            public void dispose() {
                dialog.dispose();
            }
        };
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
