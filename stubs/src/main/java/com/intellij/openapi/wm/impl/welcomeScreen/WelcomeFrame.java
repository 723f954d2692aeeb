/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.welcomeScreen.WelcomeFrame (not in Debian's 183 jars):
 * the platform's welcome frame, showing the first available welcomeScreen extension's panel.
 */
package com.intellij.openapi.wm.impl.welcomeScreen;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.IdeFrame;
import com.intellij.openapi.wm.IdeRootPaneNorthExtension;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.WelcomeScreen;
import com.intellij.openapi.wm.WelcomeScreenProvider;
import com.intellij.ui.BalloonLayout;

import javax.swing.JComponent;
import javax.swing.JFrame;
import java.awt.Rectangle;
import java.io.File;

/**
 * When no available provider returns a screen, this frame keeps an empty content pane, while the
 * platform's welcome frame falls back to its built-in welcome screen.
 */
public class WelcomeFrame extends JFrame implements IdeFrame {
    private static IdeFrame ourInstance;

    public WelcomeFrame() {
        super("Welcome");
        if (Extensions.getRootArea().hasExtensionPoint(WelcomeScreenProvider.EP_NAME.getName())) {
            for (WelcomeScreenProvider provider : WelcomeScreenProvider.EP_NAME.getExtensions()) {
                if (provider.isAvailable()) {
                    WelcomeScreen screen = provider.createWelcomeScreen(getRootPane());
                    if (screen != null) {
                        setContentPane(screen.getWelcomePanel());
                        break;
                    }
                }
            }
        }
        ourInstance = this;
    }

    public static IdeFrame getInstance() {
        return ourInstance;
    }

    public static void resetInstance() {
        ourInstance = null;
    }

    @Override
    public StatusBar getStatusBar() {
        return null;
    }

    @Override
    public Rectangle suggestChildFrameBounds() {
        return getBounds();
    }

    @Override
    public Project getProject() {
        return null;
    }

    @Override
    public void setFrameTitle(String title) {
        setTitle(title);
    }

    @Override
    public void setFileTitle(String fileTitle, File ioFile) {
        setTitle(fileTitle);
    }

    @Override
    public IdeRootPaneNorthExtension getNorthExtension(String key) {
        return null;
    }

    @Override
    public JComponent getComponent() {
        return getRootPane();
    }

    @Override
    public BalloonLayout getBalloonLayout() {
        return null;
    }
}
