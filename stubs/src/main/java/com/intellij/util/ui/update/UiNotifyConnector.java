/*
 * Stand-in for IntelliJ Platform's com.intellij.util.ui.update.UiNotifyConnector (not in Debian's 183 jars):
 * runs code when a component is first shown.
 */
package com.intellij.util.ui.update;

import org.jetbrains.annotations.NotNull;

import java.awt.Component;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

public final class UiNotifyConnector {
    private UiNotifyConnector() {
    }

    /** Runs the code at once when the component is showing, else the first time it becomes showing. */
    public static void doWhenFirstShown(@NotNull Component component, @NotNull Runnable runnable) {
        if (component.isShowing()) {
            runnable.run();
            return;
        }
        component.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && component.isShowing()) {
                    component.removeHierarchyListener(this);
                    runnable.run();
                }
            }
        });
    }
}
