/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ex.WindowManagerEx (not in Debian's 183 jars):
 * finds the window that dialogs of a project stand over.
 */
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManagerEx {
    private static final WindowManagerEx INSTANCE = new WindowManagerEx();

    public static WindowManagerEx getInstanceEx() {
        return INSTANCE;
    }

    /** The active window, else the focused one; null when there is none. */
    @Nullable
    public Window suggestParentWindow(@Nullable Project project) {
        KeyboardFocusManager focus = KeyboardFocusManager.getCurrentKeyboardFocusManager();
        Window window = focus.getActiveWindow();
        return window != null ? window : focus.getFocusedWindow();
    }
}
