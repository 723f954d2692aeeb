/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.EmptyAction (not in Debian's 183 jars):
 * an action that does nothing and is never enabled.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

public final class EmptyAction extends AnAction {
    public EmptyAction() {
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(false);
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
    }
}
