/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBSlidingPanel (not in Debian's 183 jars):
 * a panel of named cards, one shown at a time.
 */
package com.intellij.ui.components;

import javax.swing.JPanel;
import java.awt.CardLayout;
import java.awt.Component;

public class JBSlidingPanel extends JPanel {
    private final CardLayout myLayout = new CardLayout();

    public JBSlidingPanel() {
        setLayout(myLayout);
    }

    /** Adds the card under its name. */
    @Override
    public Component add(String name, Component component) {
        super.add(component, name);
        return component;
    }

    /** Shows the card of the name. */
    public void show(String name) {
        myLayout.show(this, name);
    }
}
