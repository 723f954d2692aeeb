/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.GuiUtils (not in Debian's 183 jars): Swing helpers.
 */
package com.intellij.ui;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;

import javax.swing.SwingUtilities;

public final class GuiUtils {
    private GuiUtils() {
    }

    /** Runs the code now when on the event dispatch thread, else later on it. */
    public static void invokeLaterIfNeeded(Runnable runnable, ModalityState modalityState) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else if (ApplicationManager.getApplication() != null) {
            ApplicationManager.getApplication().invokeLater(runnable, modalityState);
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
