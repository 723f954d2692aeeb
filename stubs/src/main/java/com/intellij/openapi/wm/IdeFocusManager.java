/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.IdeFocusManager (not in Debian's 183 jars):
 * runs code once focus has settled, and requests focus for components.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.SwingUtilities;
import java.awt.Component;

public class IdeFocusManager {
    private static final IdeFocusManager INSTANCE = new IdeFocusManager();

    public static IdeFocusManager getInstance(@Nullable Project project) {
        return INSTANCE;
    }

    public static IdeFocusManager getGlobalInstance() {
        return INSTANCE;
    }

    /** Runs the code after the pending focus events have been handled on the event dispatch thread. */
    public void doWhenFocusSettlesDown(@NotNull Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    @NotNull
    public ActionCallback requestFocus(@NotNull Component component, boolean forced) {
        component.requestFocusInWindow();
        return ActionCallback.DONE;
    }
}
