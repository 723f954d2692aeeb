/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.navigation.ForwardAction (not in Debian's 183 jars):
 * goes forward in the History that the data context holds.
 */
package com.intellij.ui.navigation;

import com.intellij.icons.AllIcons;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public class ForwardAction extends AnAction {
    /**
     * Ignores both arguments; the platform's action registers its shortcut on the component, bound
     * to the disposable.
     */
    public ForwardAction(@NotNull JComponent component, @NotNull Disposable parentDisposable) {
        super("Forward", "Go forward", AllIcons.Actions.Forward);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        History history = e.getData(History.KEY);
        e.getPresentation().setEnabled(history != null && history.canGoForward());
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        History history = e.getData(History.KEY);
        if (history != null) {
            history.forward();
        }
    }
}
