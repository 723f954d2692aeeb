/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.ui.LabeledComponent (not in Debian's 183 jars):
 * a component with a label put at one side of it.
 */
package com.intellij.openapi.ui;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class LabeledComponent<Comp extends JComponent> extends JPanel {
    private final JLabel myLabel = new JLabel();
    private Comp myComponent;
    private String myLabelLocation = BorderLayout.NORTH;

    public LabeledComponent() {
        super(new BorderLayout());
        add(myLabel, myLabelLocation);
    }

    public void setText(String text) {
        myLabel.setText(text);
    }

    public String getText() {
        return myLabel.getText();
    }

    public JLabel getLabel() {
        return myLabel;
    }

    public void setComponent(Comp component) {
        if (myComponent != null) {
            remove(myComponent);
        }
        myComponent = component;
        if (component != null) {
            add(component, BorderLayout.CENTER);
        }
        myLabel.setLabelFor(component);
    }

    public Comp getComponent() {
        return myComponent;
    }

    /** One of BorderLayout's NORTH, WEST, SOUTH, EAST. */
    public void setLabelLocation(String location) {
        myLabelLocation = location;
        remove(myLabel);
        add(myLabel, location);
        revalidate();
    }

    public String getLabelLocation() {
        return myLabelLocation;
    }
}
