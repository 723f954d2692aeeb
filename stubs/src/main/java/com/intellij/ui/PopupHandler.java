/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.PopupHandler (not in Debian's 183 jars):
 * shows a popup menu on a component's popup trigger.
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPopupMenu;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
    public abstract void invokePopup(Component component, int x, int y);

    @Override
    public void mousePressed(MouseEvent e) {
        popup(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        popup(e);
    }

    private void popup(MouseEvent e) {
        if (e.isPopupTrigger() && !e.isConsumed()) {
            invokePopup(e.getComponent(), e.getX(), e.getY());
            e.consume();
        }
    }

    /** The group's actions as a popup menu of the place, on the component's popup trigger. */
    @NotNull
    public static PopupHandler installPopupHandler(@NotNull JComponent component, @NotNull ActionGroup group,
                                                   String place, @NotNull ActionManager actionManager) {
        PopupHandler handler = new PopupHandler() {
            @Override
            public void invokePopup(Component comp, int x, int y) {
                ActionPopupMenu menu = actionManager.createActionPopupMenu(place, group);
                menu.setTargetComponent(component);
                menu.getComponent().show(comp, x, y);
            }
        };
        component.addMouseListener(handler);
        return handler;
    }
}
