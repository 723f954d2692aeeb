/*
 * Dialog that asks for a C++ class name and, on OK, has the owning file action create a header and
 * source pair. The name is checked in two stages. As the user types, doValidate matches it against
 * an identifier pattern. On OK, doOKAction asks the action whether the target files already exist
 * and, if so, stores the message so the next validation pass shows it. Editing the name clears
 * that stored message, and the chosen name is handed back through getParameters under the FILENAME
 * key.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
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

public class CPPNewClassDialog extends DialogWrapper implements DialogWithParameters {

    /**
     * A name must start with a letter or underscore, followed by word characters including Unicode
     * ones; for example, 'foo_bar1' matches, while '1foo', 'foo.h', 'foo-bar' and the empty string
     * fail.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("(\\p{L}|_)\\w*", Pattern.UNICODE_CHARACTER_CLASS);

    private final Pattern namePattern;

    private CPPNewFileAction fileAction;

    private JTextField nameField;
    private JPanel panel;
    /**
     * Set only by doOKAction when a target file exists; while non-null it takes precedence over
     * the pattern check in doValidate.
     */
    private String validationMessage = null;

    public CPPNewClassDialog(Project project, String newClassTitle, CPPNewFileAction cppNewFileAction) {
        this(project, newClassTitle, cppNewFileAction, NAME_PATTERN);
    }

    private CPPNewClassDialog(Project project, String newClassTitle, CPPNewFileAction cppNewFileAction, Pattern pattern) {
        super(project, false);
        this.namePattern = pattern;
        this.fileAction = cppNewFileAction;
        panel = new JPanel();
        // Three rows by two columns: the name label and field span rows 0 and 1, and the type row
        // sits in row 2.
        panel.setLayout(new GridLayoutManager(3, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JLabel label = new JLabel();
        label.setText("Name");
        panel.add(label, new GridConstraints(0, 0, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        JTextField nameField = new JTextField();
        this.nameField = nameField;
        panel.add(nameField, new GridConstraints(0, 1, 2, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        JLabel label1 = new JLabel();
        label1.setText("Type");
        panel.add(label1, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JComboBox<String> comboBox1 = new JComboBox<>();
        final DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel<String>();
        // The only choice offered; the combo's selection is never read, because doOKAction fixes
        // the extensions itself.
        defaultComboBoxModel.addElement(".cpp / .h");
        comboBox1.setModel(defaultComboBoxModel);
        panel.add(comboBox1, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // init() builds the dialog content through createCenterPanel, so the panel must be filled
        // before this call.
        init();
        setTitle(newClassTitle);
        nameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull DocumentEvent e) {
                // Drops the existing-file message so the next validation pass judges the edited
                // name by the pattern again.
                validationMessage = null;
            }
        });

    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        if (validationMessage != null) {
            // No component is attached, so the message is shown for the dialog as a whole rather
            // than next to the name field.
            return new ValidationInfo(validationMessage, null);
        }
        String name = nameField.getText();
        if (name == null) {
            return new ValidationInfo("Name must be specified", nameField);
        }
        Matcher matcher = namePattern.matcher(name);
        if (!matcher.matches()) {
            return new ValidationInfo("New C++ Class file name contains illegal character, "
                    + "correct examples are: 'foo', 'foo_bar', 'foo1'", nameField);
        }
        return null;
    }

    @Override
    protected void doOKAction() {
        // A non-null result keeps the dialog open; initValidation re-runs doValidate, which then
        // shows the stored message.
        validationMessage = fileAction.checkFileNotExists(getParameters());
        if (validationMessage != null) {
            initValidation();
            return;
        }
        // Header first, then source: the action creates files in this order, picks the 'C++ Class
        // Header' template for .h because the list has two entries, and selects the .cpp file
        // last.
        fileAction.extensions = Arrays.asList(".h", ".cpp");
        super.doOKAction();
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
        Map<String, Object> fileParameters = new HashMap<>();
        fileParameters.put("FILENAME", nameField.getText());
        return fileParameters;
    }
}
