// Stand-in for the Android Studio plug-in API (com.android.tools.idea.startup); no registry serves it.
package com.android.tools.idea.startup;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.EmptyAction;

/** Changes registered actions at start-up. */
public final class Actions {
    private Actions() {
    }

    /** Makes an action never visible (it stays registered under its id). */
    public static void hideAction(String actionId) {
        ActionManager manager = ActionManager.getInstance();
        AnAction action = manager == null ? null : manager.getAction(actionId);
        if (action != null) {
            manager.unregisterAction(actionId);
            manager.registerAction(actionId, new AnAction() {
                @Override
                public void update(AnActionEvent e) {
                    e.getPresentation().setEnabledAndVisible(false);
                }

                @Override
                public void actionPerformed(AnActionEvent e) {
                }
            });
        }
    }
}
