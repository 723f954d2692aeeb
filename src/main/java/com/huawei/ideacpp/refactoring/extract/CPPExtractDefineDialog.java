/*
 * Variant of the extract dialog that produces a #define macro: it asks only for a name, previews a
 * macro header and edits parameter names alone. The return-type field built by the base class is
 * never placed on screen. The one-column macro model replaces the type-and-name table, so the
 * parameter check reads the name from column 0.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.ui.DocumentAdapter;

import java.awt.BorderLayout;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPExtractDefineDialog extends CPPExtractBlockDialog {
    public CPPExtractDefineDialog(Project project, CPPCodeBlock codeBlock) {
        super(project, codeBlock);
    }

    @Nullable
    @Override
    protected JComponent createNorthPanel() {
        final JPanel mainPanel = new JPanel(new BorderLayout());
        final JPanel namePanel = new JPanel(new BorderLayout(0, 2));

        final JLabel nameLabel = new JLabel("Name:");
        namePanel.add(nameLabel, BorderLayout.NORTH);
        namePanel.add(nameField, BorderLayout.SOUTH);
        nameLabel.setLabelFor(nameField);

        nameField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                updateSignature();
            }
        });
        mainPanel.add(namePanel, BorderLayout.CENTER);

        return mainPanel;
    }

    @Override
    protected String getSignatureText() {
        // With name MAX and parameters a and b this gives #define MAX(a, b) 42. With no parameters
        // the list and its parentheses are dropped, giving #define MAX 42.
        final String template = "#define %s%s 42";
        return String.format(template, getName(),
                codeBlock.parameters.size() == 0 ?
                    "" :
                    "(" +
                    codeBlock.parameters.stream().map(p -> p.name).collect(Collectors.joining(", ")) +
                    ")");
    }

    @Override
    protected final ValidationInfo validateParameters() {
        // Only the name is checked, since macro parameters carry no type.
        for (int i = 0; i < parameterModel.getRowCount(); i++) {
            String name = (String)parameterModel.getValueAt(i, 0);
            if (!IDENTIFIER_PATTERN.matcher(name).matches()) {
                return new ValidationInfo("Parameter name '" + name + "' is invalid");
            }
        }
        return null;
    }

    @NotNull
    @Override
    protected final CPPGenericParameterTableModel createParameterModel(JTable table) {
        return new CPPMacroParameterTableModel(table, codeBlock);
    }
}
