/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.impl.welcomeScreen.NewWelcomeScreen (not in Debian's 183 jars):
 * tells whether an action event comes from the welcome screen.
 */
package com.intellij.openapi.wm.impl.welcomeScreen;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

public final class NewWelcomeScreen {
    private NewWelcomeScreen() {
    }

    public static boolean isNewWelcomeScreen(@NotNull AnActionEvent e) {
        return ActionPlaces.WELCOME_SCREEN.equals(e.getPlace());
    }
}
