/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.navigation.BackAction (not in Debian's 183 jars):
 * goes back in the History that the data context holds.
 */
package com.intellij.ui.navigation;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class BackAction extends AnAction {
    /**
     * Ignores both arguments; the platform's action registers its shortcut on the component, bound
     * to the disposable.
     */
    public BackAction(@NotNull JComponent component, @NotNull Disposable parentDisposable) {
        super("Back", "Go back", AllIcons.Actions.Back);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        History history = e.getData(History.KEY);
        e.getPresentation().setEnabled(history != null && history.canGoBack());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        History history = e.getData(History.KEY);
        if (history != null) {
            history.back();
        }
    }
}
