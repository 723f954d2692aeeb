/*
 * Base dialog for extracting a code block. It collects a name and a return type in the north panel
 * and shows an editable parameter table above a live signature preview. Every change to the name,
 * the return type or a parameter cell calls updateSignature, which puts getSignatureText into the
 * preview. doValidate checks the name, then the return type, then the parameters, and reports the
 * first failure. Subclasses supply the OK action and may replace the north panel, the signature
 * format, the parameter model and the parameter checks.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.huawei.ideacpp.fileTypes.CPPCodeFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.refactoring.ui.MethodSignatureComponent;
import com.intellij.refactoring.ui.RefactoringDialog;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SeparatorFactory;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.JBTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.Objects;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPExtractBlockDialog extends RefactoringDialog {
    protected final JTextField nameField;
    private final MethodSignatureComponent signaturePreview;
    private JTextField returnTypeField;
    protected final CPPCodeBlock codeBlock;
    /**
     * A letter or underscore followed by letters, digits or underscores: _tmp1 matches, while 1tmp
     * and a-b do not.
     */
    protected static final Pattern IDENTIFIER_PATTERN = Pattern.compile("[_A-Za-z][_A-Za-z0-9]*");
    /**
     * Assigned only when createCenterPanel runs inside init(), so validateParameters depends on
     * the center panel having been built.
     */
    protected CPPGenericParameterTableModel parameterModel;

    protected CPPExtractBlockDialog(final Project project, CPPCodeBlock codeBlock) {
        super(project, true);
        signaturePreview = new MethodSignatureComponent("", project, CPPCodeFile.INSTANCE);
        signaturePreview.setMinimumSize(new Dimension(500, 80));
        
        returnTypeField = new JTextField();
        returnTypeField.setText(codeBlock.returnType);
        // A void block returns nothing, so its return type is locked; any other return type stays
        // editable.
        if (Objects.equals(codeBlock.returnType, "void")) {
            returnTypeField.setEditable(false);
        }

        nameField = new JTextField();

        // codeBlock and both text fields must be set before init(), because init() builds the
        // panels that read them and calls createParameterModel. Overrides run there before any
        // subclass constructor body, so they may use only fields of this class.
        this.codeBlock = codeBlock;

        setTitle("Extract Code Block");
        init();
        // Fills the preview once after construction, since the listeners fire only on later edits.
        updateSignature();
    }

    protected final void updateSignature() {
        String text = getSignatureText();
        signaturePreview.setSignature(text);
    }

    protected String getSignatureText() {
        // With return type int, name sum and parameters int a and int b, this gives int sum(int a,
        // int b) followed by an empty body.
        final String template = "%s %s(%s) {\n\n}";
        return String.format(template, getReturnType(), getName(), codeBlock.joinParameterDeclarations());
    }

    protected String getName() {
        return nameField.getText();
    }

    protected String getReturnType() {
        return returnTypeField.getText();
    }

    @Nullable
    @Override
    protected ValidationInfo doValidate() {
        if (getName() == null || getName().isEmpty()) {
            return new ValidationInfo("Name is required", nameField);
        }
        if (!IDENTIFIER_PATTERN.matcher(getName()).matches()) {
            return new ValidationInfo("Name must be a valid identifier", nameField);
        }
        if (getReturnType() == null || getReturnType().isEmpty()) {
            return new ValidationInfo("Return type must be specified", returnTypeField);
        }
        return validateParameters();
    }

    protected ValidationInfo validateParameters() {
        // Column 0 holds the type, which must not be blank, and column 1 the name, which must match
        // IDENTIFIER_PATTERN.
        // The first failing row ends the loop with its message.
        for (int i = 0; i < parameterModel.getRowCount(); i++) {
            String type = (String)parameterModel.getValueAt(i, 0);
            String name = (String)parameterModel.getValueAt(i, 1);
            if (type.trim().isEmpty()) {
                return new ValidationInfo("Parameter type '" + type + "' is invalid");
            }
            if (!IDENTIFIER_PATTERN.matcher(name).matches()) {
                return new ValidationInfo("Parameter name '" + name + "' is invalid");
            }
        }
        // Null means every row passed.
        return null;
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

        final JPanel returnTypePanel = new JPanel(new BorderLayout(0, 2));

        final JLabel returnTypeLabel = new JLabel("Returns:");
        returnTypePanel.add(returnTypeLabel, BorderLayout.NORTH);
        returnTypePanel.add(returnTypeField, BorderLayout.SOUTH);
        returnTypeLabel.setLabelFor(returnTypeField);

        returnTypeField.getDocument().addDocumentListener(new DocumentAdapter() {
            @Override
            protected void textChanged(@NotNull final DocumentEvent e) {
                updateSignature();
            }
        });

        mainPanel.add(returnTypePanel, BorderLayout.WEST);

        return mainPanel;
    }

    @Nullable
    @Override
    public JComponent getPreferredFocusedComponent() {
        return nameField;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        final JPanel mainPanel = new JPanel(new BorderLayout());
        final JPanel parametersTablePanel = new JPanel(new BorderLayout());

        parametersTablePanel.add(SeparatorFactory.createSeparator("Parameters", null), BorderLayout.NORTH);
        final JTable parameterTable = new JBTable();
        parameterModel = createParameterModel(parameterTable);
        // Cell edits fire this listener, so the preview follows renamed parameters and changed
        // types.
        parameterModel.addTableModelListener(event -> updateSignature());
        parameterTable.setModel(parameterModel);
        parameterTable.setFillsViewportHeight(true);
        ToolbarDecorator toolbarDecorator = ToolbarDecorator.createDecorator(parameterTable);
        // Add and remove are turned off because the rows come from the analysed block; this
        // matches the model, which throws on addRow and removeRow.
        parametersTablePanel.add(toolbarDecorator.disableAddAction().disableRemoveAction().createPanel(), BorderLayout.CENTER);

        mainPanel.add(parametersTablePanel, BorderLayout.CENTER);

        final JPanel signaturePanel = new JPanel(new BorderLayout());

        signaturePanel.add(SeparatorFactory.createSeparator("Signature Preview", null), BorderLayout.NORTH);
        signaturePanel.add(signaturePreview, BorderLayout.CENTER);

        mainPanel.add(signaturePanel, BorderLayout.SOUTH);

        return mainPanel;
    }

    @NotNull
    protected CPPGenericParameterTableModel createParameterModel(JTable table) {
        return new CPPGenericParameterTableModel(table, codeBlock);
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        // Shows just OK and Cancel.
        return new Action[]{getOKAction(), getCancelAction()};
    }

}
