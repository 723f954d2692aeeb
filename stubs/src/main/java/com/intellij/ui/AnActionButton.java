/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.AnActionButton (not in Debian's 183 jars):
 * an action shown as a button of a ToolbarDecorator, knowing the component it works on.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;

public abstract class AnActionButton extends AnAction {
    private boolean myEnabled = true;
    private boolean myVisible = true;
    private JComponent myContextComponent;

    public AnActionButton() {
    }

    public AnActionButton(String text) {
        super(text);
    }

    public AnActionButton(String text, Icon icon) {
        super(text, null, icon);
    }

    public AnActionButton(String text, String description, @Nullable Icon icon) {
        super(text, description, icon);
    }

    /**
     * The returned button forwards only actionPerformed, unlike the platform's wrapper, which also
     * forwards the wrapped action's update, so here enabled and visible state comes only from
     * setEnabled and setVisible.
     */
    public static AnActionButton fromAction(@NotNull AnAction action) {
        return new AnActionButton(action.getTemplatePresentation().getText(),
            action.getTemplatePresentation().getDescription(), action.getTemplatePresentation().getIcon()) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                action.actionPerformed(e);
            }
        };
    }

    public boolean isEnabled() {
        return myEnabled;
    }

    public void setEnabled(boolean enabled) {
        myEnabled = enabled;
    }

    public boolean isVisible() {
        return myVisible;
    }

    public void setVisible(boolean visible) {
        myVisible = visible;
    }

    /**
     * This stub reflects only the two flags; the platform's button also hides itself when its
     * context component is not showing.
     */
    @Override
    public void update(@NotNull AnActionEvent e) {
        e.getPresentation().setEnabled(myEnabled);
        e.getPresentation().setVisible(myVisible);
    }

    public JComponent getContextComponent() {
        return myContextComponent;
    }

    public void setContextComponent(JComponent contextComponent) {
        myContextComponent = contextComponent;
    }
}
