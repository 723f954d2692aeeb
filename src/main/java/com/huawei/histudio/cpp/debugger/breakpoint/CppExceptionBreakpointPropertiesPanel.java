/*
 * Builds the Swing panel with two check boxes that edit an exception breakpoint's thrown and
 * caught flags. loadFrom copies the flags from the breakpoint's properties into the boxes, and
 * saveTo writes the box states back into those properties. The panel keeps no reference to the
 * breakpoint; it works only through the boxes' selection state.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.ui.components.JBCheckBox;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class CppExceptionBreakpointPropertiesPanel extends XBreakpointCustomPropertiesPanel<XBreakpoint<CppExceptionBreakpointProperties>> {
    private JPanel rootPanel;
    private JBCheckBox whenCaughtCheckBox;
    private JBCheckBox whenThrownCheckBox;

    public CppExceptionBreakpointPropertiesPanel() {
        this.rootPanel = new JPanel();
        // The root grid has two rows in one column: the check box panel goes in row 0 and a spacer
        // goes below it in row 1.
        this.rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel panel1 = new JPanel();
        // The inner grid is 2 rows by 3 columns; in each GridConstraints the first four arguments
        // are row, column, row span and column span.
        panel1.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        this.rootPanel.add(panel1, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        // The spacer at row 0, column 2 sits to the right of the thrown box in column 0.
        panel1.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        JBCheckBox thrownBox = new JBCheckBox();
        this.whenThrownCheckBox = thrownBox;
        thrownBox.setText("When thrown");
        panel1.add(thrownBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 3, null, null, null));
        JBCheckBox caughtBox = new JBCheckBox();
        this.whenCaughtCheckBox = caughtBox;
        caughtBox.setText("When caught");
        // The caught box sits on row 1 and spans all three columns.
        panel1.add(caughtBox, new GridConstraints(1, 0, 1, 3, 8, 0, 0, 0, null, null, null));
        Spacer spacer1 = new Spacer();
        this.rootPanel.add(spacer1, new GridConstraints(1, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    @NotNull
    public JComponent getComponent() {
        return this.rootPanel;
    }

    public void saveTo(@NotNull XBreakpoint<CppExceptionBreakpointProperties> breakpoint) {
        CppExceptionBreakpointProperties props;
        // A breakpoint without properties is left untouched.
        if (breakpoint != null && (props = breakpoint.getProperties()) != null) {
            props.setWhenCaught(this.whenCaughtCheckBox.isSelected());
            props.setWhenThrown(this.whenThrownCheckBox.isSelected());
        }
    }

    public void loadFrom(@NotNull XBreakpoint<CppExceptionBreakpointProperties> breakpoint) {
        CppExceptionBreakpointProperties props;
        if (breakpoint != null && (props = breakpoint.getProperties()) != null) {
            this.whenThrownCheckBox.setSelected(props.getWhenThrown());
            this.whenCaughtCheckBox.setSelected(props.getWhenCaught());
        } else if (breakpoint != null) {
            this.whenThrownCheckBox.setSelected(false);
            this.whenCaughtCheckBox.setSelected(false);
        }
    }
}
