/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.WelcomeFrameProvider (not in Debian's 183 jars):
 * the welcomeFrameProvider extension that creates the welcome frame.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.Nullable;

public interface WelcomeFrameProvider {
    ExtensionPointName<WelcomeFrameProvider> EP = ExtensionPointName.create("com.intellij.welcomeFrameProvider");

    @Nullable
    IdeFrame createFrame();
}
