/*
 * Prompts for the introduced variable's name with one labelled 20-column text field. The field
 * takes focus when the dialog opens, and getName returns its text trimmed.
 */
package com.huawei.ideacpp.refactoring.introduce.variable;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

/**
 * 询问新变量名字的对话框
 */
public class CPPIntroduceDialog extends DialogWrapper {
    private final JTextField nameField = new JTextField(20);

    public CPPIntroduceDialog(Project project) {
        super(project);
        setTitle("Introduce Variable");
        // The field initializer has already created nameField by now, so the panel that init
        // builds through createCenterPanel can add it.
        init();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JPanel panel = new JPanel(new BorderLayout(8, 0));
        panel.add(new JLabel("Name:"), BorderLayout.WEST);
        panel.add(nameField, BorderLayout.CENTER);
        return panel;
    }

    @Override
    public JComponent getPreferredFocusedComponent() {
        return nameField;
    }

    public String getName() {
        // Trimmed, so " x " returns "x" and a blank entry returns an empty string.
        return nameField.getText().trim();
    }
}
