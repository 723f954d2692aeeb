/*
 * Builds the custom settings panel for a watchpoint: one row holds an access-type label, a combo
 * box and a spacer, and a second row is kept free for an error message. loadFrom selects the
 * stored access type, blocks until the watchpoint's latch is released and then shows any recorded
 * exception below that row. saveTo talks to the debug context only when the chosen access type
 * differs from the stored one, removing the watchpoint and inserting it again.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.constant.MiscConstants;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.ui.CollectionComboBoxModel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;

import java.awt.Color;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class CppWatchpointPropertiesPanel extends XBreakpointCustomPropertiesPanel<XBreakpoint<CppWatchpointProperties>> {

    private static final Logger logger = Logger.getInstance(CppWatchpointPropertiesPanel.class);
    private JPanel rootPanel;
    private JComboBox<String> accessTypeCombo;
    private JLabel accessTypeLabel;
    private JPanel accessTypePanel;

    CppWatchpointPropertiesPanel() {
        // Build the layout: a row with label, combo box and spacer, plus a free row for error tips
        rootPanel = new JPanel();
        // Two rows and one column: row 0 holds accessTypePanel, and row 1 is left for the tip
        // label that loadFrom may add.
        rootPanel.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1));
        accessTypePanel = new JPanel();
        // One row of three cells, holding the label, the combo and the spacer.
        accessTypePanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1));
        rootPanel.add(accessTypePanel, new GridConstraints(0, 0,
                1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                null, null, null, 0, false));
        accessTypeLabel = new JLabel();
        accessTypeLabel.setText("Access Type: ");
        accessTypePanel.add(accessTypeLabel, new GridConstraints(0, 0,
                1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false));
        accessTypeCombo = new JComboBox<>();
        accessTypePanel.add(accessTypeCombo, new GridConstraints(0, 1,
                1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null, 0, false));
        Spacer spacer = new Spacer();
        // The spacer wants to grow, so it takes the spare width and keeps the label and combo at
        // the left.
        accessTypePanel.add(spacer, new GridConstraints(0, 2,
                1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK,
                null, null, null, 0, false));
        // The choices come from MiscConstants.ACCESS_TYPES; on a non-editable combo, selecting a
        // value that is not in this list changes nothing.
        accessTypeCombo.setModel(new CollectionComboBoxModel<>(MiscConstants.ACCESS_TYPES));
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return rootPanel;
    }

    @Override
    public void saveTo(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint) {
        final CppWatchpointProperties properties = breakpoint.getProperties();
        if (properties != null) {
            String preAccessType = properties.getAccessType();
            String accessType = (String)accessTypeCombo.getSelectedItem();
            // Removal runs before the access type changes and insertion after, so the context
            // holds the watchpoint under the new type only. Example: stored "Write" with "Write"
            // selected sends no commands.
            if (!preAccessType.equals(accessType)) {
                properties.getDebugProcess().getDebugContext().removeWatchpoint(breakpoint);
                properties.setAccessType(accessType);
                properties.getDebugProcess().getDebugContext().insertWatchpoint(breakpoint);
            }
        }
    }

    @Override
    public void loadFrom(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint) {
        // Without properties the combo is disabled and no tip is shown.
        if (breakpoint == null || breakpoint.getProperties() == null) {
            accessTypeCombo.setEnabled(false);
            return;
        }
        CppWatchpointProperties properties = breakpoint.getProperties();
        accessTypeCombo.setSelectedItem(properties.getAccessType());
        try {
            // Blocks the calling thread until the latch reaches zero, so the exception read below
            // reflects the result of the insertion. An interrupt is only logged, and the method
            // then reads whatever value is set.
            properties.getWaitForResponse().await();
        } catch (InterruptedException e) {
            logger.info(e.toString());
        }
        // The text "wait tips" counts as no error; any other non-null text is shown in row 1 in a
        // fixed foreground colour.
        if (breakpoint.getProperties().getException() != null
            && !"wait tips".equals(breakpoint.getProperties().getException())) {
            JLabel watchpointTipsLable = new JLabel();
            watchpointTipsLable.setForeground(new Color(0xd41b2e));
            watchpointTipsLable.setText(breakpoint.getProperties().getException());
            rootPanel.add(watchpointTipsLable, new GridConstraints(1, 0,
                    1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                    GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                    null, null, null, 0, false));
        }
    }
}
