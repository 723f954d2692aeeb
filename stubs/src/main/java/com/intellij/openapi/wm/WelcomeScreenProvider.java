/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.WelcomeScreenProvider (not in Debian's 183 jars):
 * the welcomeScreen extension that offers a welcome screen.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.Nullable;

import javax.swing.JRootPane;

public interface WelcomeScreenProvider {
    ExtensionPointName<WelcomeScreenProvider> EP_NAME = ExtensionPointName.create("com.intellij.welcomeScreen");

    @Nullable
    WelcomeScreen createWelcomeScreen(JRootPane rootPane);

    boolean isAvailable();
}
