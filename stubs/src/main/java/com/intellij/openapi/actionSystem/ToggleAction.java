/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.ToggleAction (not in Debian's 183 jars):
 * an action with an on/off state; performing it flips the state, updating shows it in the presentation.
 */
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class ToggleAction extends AnAction {
    /** Key of the presentation's client property that holds the selected state. */
    public static final String SELECTED_PROPERTY = "selected";

    public ToggleAction() {
    }

    public ToggleAction(String text) {
        super(text);
    }

    public ToggleAction(String text, String description, Icon icon) {
        super(text, description, icon);
    }

    public abstract boolean isSelected(@NotNull AnActionEvent e);

    public abstract void setSelected(@NotNull AnActionEvent e, boolean state);

    @Override
    public final void actionPerformed(@NotNull AnActionEvent e) {
        boolean state = !isSelected(e);
        setSelected(e, state);
        e.getPresentation().putClientProperty(SELECTED_PROPERTY, state);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().putClientProperty(SELECTED_PROPERTY, isSelected(e));
    }
}
