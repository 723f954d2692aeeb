package com.huawei.histudio.cpp.debugger.run.editor;

import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBTabbedPane;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class NativeAppDebuggerPanel {
    private JPanel panel;
    private JCheckBox showStaticGlobalVarsBox;
    private JCheckBox warnWhenOptimizedBox;
    private JBTabbedPane tabbedPane;
    private SymbolDirectoriesPanel symbolDirectoriesPanel;
    private LaunchCommandsPanel startupCommandsPanel;
    private LaunchCommandsPanel postAttachCommandsPanel;
    private JTextField loggingTargetChannelsField;

    /**
     * Construct a NativeAppDebuggerPanel.
     *
     * @param project the Project instance.
     */
    NativeAppDebuggerPanel(Project project) {
        panel = new JPanel();
        // Four rows by three columns: two checkboxes, the tab pane and the logging box, each on
        // its own row.
        panel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        showStaticGlobalVarsBox = new JCheckBox();
        // Checked by default; resetFrom overwrites it when saved state is loaded.
        showStaticGlobalVarsBox.setSelected(true);
        showStaticGlobalVarsBox.setText("Show static/global variables in the Variables Pane");
        panel.add(showStaticGlobalVarsBox, new GridConstraints(0, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        warnWhenOptimizedBox = new JCheckBox();
        warnWhenOptimizedBox.setText("Warn when debugging optimized code");
        warnWhenOptimizedBox.setVerticalAlignment(0);
        panel.add(warnWhenOptimizedBox, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        tabbedPane = new JBTabbedPane();
        panel.add(tabbedPane, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(panel1, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        panel1.setBorder(BorderFactory.createTitledBorder(null, "Logging", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION,
            null, null));
        loggingTargetChannelsField = new JTextField();
        // Value 2 is SwingConstants.LEFT.
        loggingTargetChannelsField.setHorizontalAlignment(2);
        loggingTargetChannelsField.setText("");
        panel1.add(loggingTargetChannelsField, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null,
            new Dimension(150, -1), null));
        final JLabel label1 = new JLabel();
        label1.setText("Target channels:");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        startupCommandsPanel = new LaunchCommandsPanel();
        postAttachCommandsPanel = new LaunchCommandsPanel();
        symbolDirectoriesPanel = new SymbolDirectoriesPanel(project);
        // Tab order here sets the order the tabs appear in.
        tabbedPane.add("Symbol Directories", symbolDirectoriesPanel);
        tabbedPane.add("LLDB Startup Commands", startupCommandsPanel);
        tabbedPane.add("LLDB Post Attach Commands", postAttachCommandsPanel);
    }

    /**
     * Return the UI component of the panel.
     *
     * @return the UI component of the panel.
     */
    public JComponent getComponent() {
        return this.panel;
    }

    /**
     * Return the "Show static/global variables in the Variables Pane" configuration.
     *
     * @return the "Show static/global variables in the Variables Pane" configuration.
     */
    public boolean getShowStaticGlobalVars() {
        return this.showStaticGlobalVarsBox.isSelected();
    }

    /**
     * Set the value to the "Show static/global variables in the Variables Pane" input panel.
     *
     * @param showStaticVars the value of the "Show static/global variables in the Variables Pane" configuration.
     */
    public void setShowStaticGlobalVars(boolean showStaticVars) {
        this.showStaticGlobalVarsBox.setSelected(showStaticVars);
    }

    /**
     * Return the "Warn when debugging optimized code" configuration.
     *
     * @return the "Warn when debugging optimized code" configuration.
     */
    public boolean getWarnWhenOptimized() {
        return this.warnWhenOptimizedBox.isSelected();
    }

    /**
     * Set the value to the "Warn when debugging optimized code" input panel.
     *
     * @param value the value of the "Warn when debugging optimized code" configuration.
     */
    public void setWarnWhenOptimized(boolean value) {
        this.warnWhenOptimizedBox.setSelected(value);
    }

    public SymbolDirectoriesPanel getSymbolDirectoriesPanel() {
        return this.symbolDirectoriesPanel;
    }

    public String getLoggingTargetChannels() {
        String logChannels = "";
        // A null field or text gives an empty string rather than an exception.
        if (null != this.loggingTargetChannelsField && null != this.loggingTargetChannelsField.getText()) {
            logChannels = loggingTargetChannelsField.getText().trim();
        }
        // Only lowercase letters, hyphens, whitespace and colons are kept; for example "
        // lldb-Gdb:x1 " trims to "lldb-Gdb:x1" and becomes "lldb-db:x".
        logChannels = logChannels.replaceAll("[^a-z\\-\\s:]", "");
        return logChannels;
    }

    public void setLoggingTargetChannels(String loggingTargetChannels) {
        if (loggingTargetChannels == null) {
            // A null value keeps whatever the field shows now.
            return;
        }
        this.loggingTargetChannelsField.setText(loggingTargetChannels);
    }

    /**
     * Return the LLDB startup commands.
     *
     * @return the LLDB startup commands.
     */
    public List<String> getUserStartupCommands() {
        return this.startupCommandsPanel.getCommands();
    }

    /**
     * Set the LLDB startup commands.
     *
     * @param userStartupCommands the LLDB startup commands.
     */
    public void setUserStartupCommands(List<String> userStartupCommands) {
        if (userStartupCommands == null) {
            // A null list keeps the current commands rather than clearing them.
            return;
        }

        this.startupCommandsPanel.setCommands(userStartupCommands);
    }

    /**
     * Return the LLDB post attach commands.
     *
     * @return the LLDB post attach commands.
     */
    public List<String> getUserPostAttachCommands() {
        return this.postAttachCommandsPanel.getCommands();
    }

    /**
     * Set the LLDB post attach commands.
     *
     * @param userPostAttachCommands the LLDB post attach commands.
     */
    public void setUserPostAttachCommands(List<String> userPostAttachCommands) {
        if (userPostAttachCommands == null) {
            // A null list keeps the current commands; an empty list clears them.
            return;
        }
        postAttachCommandsPanel.setCommands(userPostAttachCommands);
    }
}
