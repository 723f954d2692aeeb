/*
 * Builds the clang-tidy settings panel and moves the checkbox value to and from the project's
 * ClangTidySettingsState. The constructor builds the Swing widgets and attaches a click handler to
 * the help label. init then loads stored values into the widgets, and isModified compares the
 * widgets with stored values. apply saves the checkbox, writes the checks string to a .clang-tidy
 * file and asks for a restart. The form and the settings-state service share that one state
 * object.
 */
package com.huawei.histudio.cpp.lsp.clangtidy;

import com.huawei.histudio.cpp.debugger.utils.CppBundle;
import com.huawei.histudio.cpp.utils.LspConfigUtils;
import com.intellij.ide.BrowserUtil;
import com.intellij.openapi.project.Project;
import com.intellij.ui.JBColor;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ClangTidySettingsForm {
    private final ClangTidySettingsState clangTidySettingsState;
    private final Project project;
    private JPanel projectSettingsPanel;
    private JCheckBox enableClangdClangTidy;
    private JLabel clangTidyHelpInfo;
    private LabelListener myMouseAdapter;

    /**
     * Makes the help label act like a hyperlink: a hand cursor on hover, the default cursor on
     * exit, and a click opens the configured page.
     */
    static class LabelListener extends MouseAdapter {
        /**
         * Read from the resource bundle once, when the class is first initialized.
         */
        private static final String CLANG_TIDY_CHECKS_URL = CppBundle.message("clangtidy.detail.url");

        JLabel label;

        public LabelListener(JLabel label) {
            this.label = label;
        }

        @Override
        public void mouseExited(final MouseEvent e) {
            label.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }

        @Override
        public void mouseEntered(final MouseEvent e) {
            label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        }

        @Override
        public void mouseClicked(final MouseEvent e) {
            BrowserUtil.browse(CLANG_TIDY_CHECKS_URL);
        }
    }

    /**
     * setupUI must run first, because it creates clangTidyHelpInfo. Building the listener or
     * adding it before that would use a null label.
     */
    public ClangTidySettingsForm(Project projectIn) {
        this.setupUI();
        this.myMouseAdapter = new LabelListener(this.clangTidyHelpInfo);
        this.project = projectIn;
        this.clangTidySettingsState = ClangTidySettingsState.getInstance(projectIn);
        this.clangTidyHelpInfo.addMouseListener(this.myMouseAdapter);
    }

    /**
     * The checkbox is saved before the file is written. The string written comes from the state
     * object, which this form never edits, so with default settings it is "*".
     */
    public void apply() {
        this.saveSelections();
        LspConfigUtils.writeClangTidyFile(this.project, this.clangTidySettingsState.getClangTidyChecksString());
        LspConfigUtils.restartApplication(this.project, "Restart IDE to apply clang-tidy checks");
    }

    private void saveSelections() {
        this.clangTidySettingsState.setClangTidyChecksInClangdEnabled(this.enableClangdClangTidy.isSelected());
    }

    /**
     * Only the checkbox is compared, so the checks string never marks the form as changed.
     */
    public boolean isModified() {
        return this.clangTidySettingsState.isClangTidyChecksInClangdEnabled() != this.enableClangdClangTidy.isSelected();
    }

    /**
     * Replaces the "Label" placeholder text from setupUI with the link text, colored blue.
     */
    public void init() {
        this.enableClangdClangTidy.setSelected(this.clangTidySettingsState.isClangTidyChecksInClangdEnabled());
        this.clangTidyHelpInfo.setText("See more about clang-tidy checks");
        this.clangTidyHelpInfo.setForeground(JBColor.BLUE);
    }

    /**
     * Forces a fresh layout and repaint of the whole panel after its contents change.
     */
    public void validateWindow() {
        this.projectSettingsPanel.invalidate();
        this.projectSettingsPanel.validate();
        this.projectSettingsPanel.repaint();
    }

    public JPanel getProjectSettingsPanel() {
        return this.projectSettingsPanel;
    }

    /**
     * A single-cell outer panel holds a GridBagLayout panel. Row 0 is a heading spanning two
     * columns, row 1 is the checkbox spanning three columns, and row 2 is the help link in column
     * 1.
     */
    private void setupUI() {
        JPanel mainPanel = new JPanel();
        this.projectSettingsPanel = mainPanel;
        mainPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.setAlignmentX(1.0F);
        mainPanel.setAlignmentY(1.0F);
        mainPanel.setAutoscrolls(false);
        mainPanel.setPreferredSize(new Dimension(500, 500));
        mainPanel.setRequestFocusEnabled(false);
        JPanel settingsPanel = new JPanel();
        settingsPanel.setLayout(new GridBagLayout());
        settingsPanel.setOpaque(true);
        settingsPanel.setVisible(true);
        mainPanel.add(settingsPanel, new GridConstraints(0, 0, 1, 1, 9, 0, 3, 3, null, null, null));

        JLabel configurationLabel = new JLabel();
        configurationLabel.setAlignmentX(1.0F);
        configurationLabel.setAlignmentY(1.0F);
        // Style -1 keeps the label's current style, and size 13 replaces its size. If getFont
        // returns null, the label keeps its default font.
        Font configurationLabelFont = this.getFont("Microsoft YaHei UI", -1, 13, configurationLabel.getFont());
        if (configurationLabelFont != null) {
            configurationLabel.setFont(configurationLabelFont);
        }
        configurationLabel.setText("Clang-Tidy inspections");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.WEST;
        settingsPanel.add(configurationLabel, gbc);

        JCheckBox clangTidyCheckBox = new JCheckBox();
        this.enableClangdClangTidy = clangTidyCheckBox;
        clangTidyCheckBox.setAlignmentX(1.0F);
        clangTidyCheckBox.setAlignmentY(1.0F);
        clangTidyCheckBox.setText("Use clang-tidy via clangd");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        settingsPanel.add(clangTidyCheckBox,  gbc);

        JLabel myHyperLabel = new JLabel();
        this.clangTidyHelpInfo = myHyperLabel;
        myHyperLabel.setAlignmentX(1.0F);
        myHyperLabel.setAlignmentY(1.0F);
        myHyperLabel.setText("Label");
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        // weightx 1.0 gives this column the spare horizontal space, so the rows above stay packed
        // to the left.
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        settingsPanel.add(myHyperLabel, gbc);
    }

    public JComponent $$$getRootComponent$$$() {
        return this.projectSettingsPanel;
    }

    /**
     * Returns null only when currentFont is null. The requested family is used only if a plain
     * 10-point test font of it can show 'a' and '1'; otherwise the current family is kept. A
     * negative style or size means keep the current value. Example: style -1 and size 13 on a bold
     * 12-point font give a bold 13-point font.
     */
    private Font getFont(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) {
            return null;
        } else {
            String resultName;
            if (fontName == null) {
                resultName = currentFont.getName();
            } else {
                Font testFont = new Font(fontName, 0, 10);
                if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                    resultName = fontName;
                } else {
                    resultName = currentFont.getName();
                }
            }

            return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        }
    }
}
