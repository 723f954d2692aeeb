/*
 * Shows a dialog that asks for a source file name and a .cpp or .c type, checks the name against a
 * pattern, and on OK asks the owning CPPNewFileAction whether that file already exists. The chosen
 * type is written into the action's extensions field before the existence check runs, so the check
 * sees the selected extension. A failure from that check is stored in errorText and shown by the
 * next doValidate call. Any edit to the name clears errorText. getParameters supplies the FILENAME
 * entry both to the existence check and to callers that only know the dialog as
 * DialogWithParameters.
 */
package com.huawei.ideacpp.actions;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.DocumentAdapter;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Insets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPNewSourceFileDialog extends DialogWrapper implements DialogWithParameters {
    /**
     * One or more characters, each a hyphen, a dot or a word character; with
     * UNICODE_CHARACTER_CLASS, word characters include non-ASCII letters and digits. "foo-bar.v2"
     * matches, "foo bar" fails on the space, and an empty name fails because '+' needs at least
     * one character.
     */
    private static final Pattern defaultPattern = Pattern.compile("(?:-|\\.|\\w)+", Pattern.UNICODE_CHARACTER_CLASS);
    private final Pattern namePattern;
    private JTextField nameField;
    private JPanel panel;
    private JComboBox typeCombo;
    private CPPNewFileAction newFileAction;

    // error found when OK was pressed, shown by the next validation
    // null is no error
    private String errorText = null;

    public CPPNewSourceFileDialog(Project project, String title, CPPNewFileAction newFileAction) {
        this(project, title, newFileAction, defaultPattern);
    }

    /**
     * The public constructor always passes defaultPattern, so namePattern is fixed for the
     * dialog's lifetime.
     */
    private CPPNewSourceFileDialog(Project project, String title, CPPNewFileAction newFileAction, Pattern namePattern) {
        super(project, false);
        this.namePattern = namePattern;
        this.newFileAction = newFileAction;

        // init UI
        {
            panel = new JPanel();
            // Three rows by two columns: the name label and field each span rows 0 and 1, and the
            // type label and combo sit in row 2.
            panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
            nameField = new JTextField();
            // Column 1 spanning two rows; a preferred size of 150 by -1 asks for a width of 150
            // and leaves the height at its default.
            panel.add(
                    nameField,
                    new GridConstraints(
                            0,
                            1,
                            2,
                            1,
                            GridConstraints.ANCHOR_WEST,
                            GridConstraints.FILL_HORIZONTAL,
                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                            GridConstraints.SIZEPOLICY_FIXED,
                            null,
                            new Dimension(150, -1),
                            null));
            final JLabel label1 = new JLabel();
            label1.setText("File name");
            panel.add(
                    label1,
                    new GridConstraints(
                            0,
                            0,
                            2,
                            1,
                            GridConstraints.ANCHOR_WEST,
                            GridConstraints.FILL_NONE,
                            GridConstraints.SIZEPOLICY_FIXED,
                            GridConstraints.SIZEPOLICY_FIXED,
                            null,
                            null,
                            null));
            final JLabel label2 = new JLabel();
            label2.setText("Type");
            panel.add(
                    label2,
                    new GridConstraints(
                            2,
                            0,
                            1,
                            1,
                            GridConstraints.ANCHOR_WEST,
                            GridConstraints.FILL_NONE,
                            GridConstraints.SIZEPOLICY_FIXED,
                            GridConstraints.SIZEPOLICY_FIXED,
                            null,
                            null,
                            null));
            typeCombo = new JComboBox();
            final DefaultComboBoxModel defaultComboBoxModel1 = new DefaultComboBoxModel();
            // The order matters: doOKAction maps index 0 to ".cpp" and every other index to ".c".
            defaultComboBoxModel1.addElement(".cpp");
            defaultComboBoxModel1.addElement(".c");
            typeCombo.setModel(defaultComboBoxModel1);
            panel.add(
                    typeCombo,
                    new GridConstraints(
                            2,
                            1,
                            1,
                            1,
                            GridConstraints.ANCHOR_WEST,
                            GridConstraints.FILL_HORIZONTAL,
                            GridConstraints.SIZEPOLICY_CAN_GROW,
                            GridConstraints.SIZEPOLICY_FIXED,
                            null,
                            null,
                            null));
        }
        // init() must follow the UI block, because DialogWrapper asks createCenterPanel for the
        // content during init and that method returns the panel built above.
        init();
        setTitle(title);

        // Clearing errorText on every text change stops an earlier "file exists" error from
        // blocking the dialog once the user renames the file.
        nameField
                .getDocument()
                .addDocumentListener(
                        new DocumentAdapter() {
                            @Override
                            protected void textChanged(@NotNull DocumentEvent documentEvent) {
                                errorText = null;
                            }
                        });
    }

    /**
     * Warns the user here about invalid input before the dialog is closed.
     *
     * @return the validation error, or null if the input is valid
     */
    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        // An error stored by OK takes precedence over the pattern check. It is given no component,
        // so it is not attached to the name field.
        if (errorText != null) {
            return new ValidationInfo(errorText, null);
        }
        final String nameText = nameField.getText();
        if (nameText == null) {
            return new ValidationInfo("Name must be specified", nameField);
        }
        // An empty field fails here, because the pattern requires at least one character.
        if (!namePattern.matcher(nameText).matches()) {
            return new ValidationInfo(
                    "New C/C++ source file name contains illegal character, correct examples are: 'foo', 'foo-bar',"
                            + " 'foo_bar', 'foo1'",
                    nameField);
        }
        return null;
    }

    @Override
    protected void doOKAction() {
        // This must happen before checkFileNotExists, which reads the action's extensions to build
        // the file name it looks for.
        newFileAction.extensions =
                (typeCombo.getSelectedIndex() == 0 ? Collections.singletonList(".cpp") : Collections.singletonList(".c"));
        // A null result means the file does not exist yet; any other value is the message to show.
        errorText = newFileAction.checkFileNotExists(getParameters());
        if (errorText == null) {
            super.doOKAction();
        } else {
            // The dialog stays open, and rerunning validation makes doValidate show the stored
            // errorText.
            initValidation();
        }
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return nameField;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return panel;
    }

    @Override
    public Map<String, Object> getParameters() {
        // A new map is built on each call. FILENAME holds the raw field text without any
        // extension.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("FILENAME", nameField.getText());
        return parameters;
    }
}
