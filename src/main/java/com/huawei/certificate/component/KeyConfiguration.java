/*
 * Shows a modal dialog in which the user either picks an alias already in a keystore or fills in a
 * form to create a new key, and writes the outcome into a CertificateRequestFileConfig. The
 * constructor builds the widgets, hands the root panel to the dialog, wires the listeners and
 * preselects a radio button from the alias list. Pressing OK runs apply(). The existing-key branch
 * records the chosen alias. The new-key branch validates the CommonConfigPanel form, turns its
 * values into a keytool-style option map, asks CertificateManager to generate the key and only
 * then records the alias and password. Any failure is shown in an error dialog and the dialog
 * stays open.
 */
package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.certificate.manager.CertificateManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.jetbrains.annotations.Nullable;

public class KeyConfiguration extends DialogWrapper {
    private static final Logger LOGGER = Logger.getInstance(KeyConfiguration.class);

    private static final long serialVersionUID = 2592179970860313747L;

    /**
     * Groups the two radio buttons so that selecting one deselects the other.
     */
    private final ButtonGroup buttonGroup;
    /**
     * Form holding the new-key fields; it is embedded in newKeyPanel and read by apply() and
     * getGenerateKeyCommand().
     */
    private final CommonConfigPanel commonConfigPanelVO;
    /**
     * Keystore path and password are fixed at construction and copied into every generation
     * command as -keystore and -storepass.
     */
    private final String keyStoreFile;
    private final String keyStorePassword;
    /**
     * Aliases already in the keystore, which may be null; they fill the combo box and are handed
     * to the form check when a new key is created.
     */
    private final List<String> aliasList;
    /**
     * Receives the chosen alias and password when apply() succeeds; it is left untouched on
     * failure or cancel.
     */
    private final CertificateRequestFileConfig config;
    private JPanel rootPanel;
    private JRadioButton existingKeyButton;
    private JComboBox<String> keyComboBox;
    private JRadioButton newKeyButton;
    private JPanel newKeyPanel;
    private JButton cancelButton;
    private JButton oKButton;

    public KeyConfiguration(Project project, List<String> aliasList, String keyStoreFile, String keyStorePassword,
                            CertificateRequestFileConfig config) {
        super(project, false);
        // The widgets must exist before init(), which obtains the center panel through
        // createCenterPanel(), and before initPanel() attaches listeners to them.
        $$$setupUI$$$();
        buttonGroup = new ButtonGroup();
        this.config = config;
        this.keyStoreFile = keyStoreFile;
        this.keyStorePassword = keyStorePassword;
        this.aliasList = aliasList;
        commonConfigPanelVO = new CommonConfigPanel();
        init();
        initPanel();
        // A null or empty list leaves nothing to choose, so the new-key option is preselected;
        // otherwise the aliases appear in list order and the existing-key option is preselected.
        // Because this runs after initPanel(), the item listeners fire and set the form's
        // editability to match the selection.
        if (aliasList == null || aliasList.size() == 0) {
            newKeyButton.setSelected(true);
        } else {
            for (String alias : aliasList) {
                keyComboBox.addItem(alias);
            }
            existingKeyButton.setSelected(true);
        }
    }

    /**
     * Commits the dialog's choice to config; the OK listener calls it and closes the dialog only
     * if it returns normally.
     */
    public void apply() throws ConfigurationException {
        if (existingKeyButton.isSelected()) {
            // select existing key
            if (keyComboBox.getSelectedItem() == null) {
                // With an empty combo box nothing is selected, so the existing-key choice cannot
                // be committed; the same bundle text serves as both message and title.
                throw new ConfigurationException(CertificateBundle.message("certificate.csr.select.key"),
                    CertificateBundle.message("certificate.csr.select.key"));
            }
            // An existing key is recorded by its alias alone, with null passed for the password.
            config.setKeyAliasNameAndKeyPassword(Objects.requireNonNull(keyComboBox.getSelectedItem()).toString(),
                null);
        } else {
            // new create key
            try {
                // Validates the new-key form against the current alias list and throws
                // CertificateException on a problem, which the catch below converts.
                commonConfigPanelVO.checkForm(aliasList);
                String aliasValue = commonConfigPanelVO.getAlias();
                String keyPassValue = commonConfigPanelVO.getKeyPass();
                String dName = commonConfigPanelVO.getDName();
                // Generation runs before config is updated, so a failed generation leaves config
                // unchanged; the ConfigurationException it throws is not caught here and
                // propagates as is.
                createGenerateKey(aliasValue, keyPassValue, dName);
                config.setKeyAliasNameAndKeyPassword(aliasValue, keyPassValue);
            } catch (CertificateException e) {
                // Keeps the message and title of the validation error so the OK listener can show
                // them.
                throw new ConfigurationException(e.getMessage(), e.getTitle());
            }
        }
    }

    private void initPanel() {
        setModal(true);
        // Pressing Enter in the dialog triggers OK, and so apply().
        this.getRootPane().setDefaultButton(this.oKButton);
        setTitle(CertificateBundle.message("certificate.csr.select.key"));
        // The new-key form is placed inside newKeyPanel, which $$$setupUI$$$ positioned in the
        // grid.
        newKeyPanel.add(this.commonConfigPanelVO.createComponent());
        buttonGroup.add(existingKeyButton);
        buttonGroup.add(newKeyButton);
        // The form starts read-only until a radio button selection changes it.
        commonConfigPanelVO.setComponentUneditable();
        // Item listeners run on every state change of their button, on deselection as well as
        // selection.
        existingKeyButton.addItemListener(actionEvent -> commonConfigPanelVO.setComponentUneditable());
        newKeyButton.addItemListener(actionEvent -> commonConfigPanelVO.setComponentEditable());
        // On success the dialog closes; on ConfigurationException the error is shown and the
        // dialog stays open so the input can be corrected.
        oKButton.addActionListener(actionEvent -> {
            try {
                apply();
                dispose();
            } catch (ConfigurationException exception) {
                Messages.showErrorDialog(exception.getMessage(), exception.getTitle());
            }
        });
        // Cancel closes without calling apply(), so config is not modified.
        cancelButton.addActionListener(actionEvent -> {
            updateUI();
            dispose();
        });
    }

    /**
     * Reapplies the current look-and-feel to the dialog's main components before the dialog is
     * disposed on cancel.
     */
    private void updateUI() {
        rootPanel.updateUI();
        existingKeyButton.updateUI();
        keyComboBox.updateUI();
        newKeyButton.updateUI();
        newKeyPanel.updateUI();
    }

    /**
     * Create the key.
     *
     * @param aliasValue The alias of the key.
     * @param keyPassValue The alias password of the key.
     * @param dName The dName of the key.
     * @throws ConfigurationException The configuration error exception.
     */
    public void createGenerateKey(String aliasValue, String keyPassValue, String dName) throws ConfigurationException {
        try {
            // generateKeyOrCSR receives the option map and the operation name generateKey. A false
            // result and an I/O or interruption failure all end in the same generate.key.error
            // message, and only the exceptions are logged.
            boolean result = CertificateManager.generateKeyOrCSR(getGenerateKeyCommand(aliasValue, keyPassValue,
                dName), "generateKey");
            if (!result) {
                throw new ConfigurationException(CertificateBundle.message("generate.key.error"),
                    CertificateBundle.message("generate.key.title"));
            }
        } catch (IOException | InterruptedException e) {
            LOGGER.error(e);
            throw new ConfigurationException(CertificateBundle.message("generate.key.error"),
                    CertificateBundle.message("generate.key.title"));
        }
    }

    /**
     * Get the keytool key generation command.
     *
     * @param aliasValue The alias of the key.
     * @param keyPassValue The alias password of the key.
     * @param dName The dName of the key.
     * @return The keytool key generation command.
     */
    public Map<String, String> getGenerateKeyCommand(String aliasValue, String keyPassValue, String dName) {
        // A HashMap keeps no option order. Example: alias release with a key password and dName
        // from the form gives -alias release, -keyalg EC, -keysize 256, -keypass and -dname from
        // those values, plus -keystore and -storepass from the constructor and -validity from the
        // form.
        Map<String, String> command = new HashMap<>();
        command.put("-alias", aliasValue);
        // The key algorithm and size are fixed: a 256-bit EC key regardless of the form.
        command.put("-keyalg", "EC");
        command.put("-keysize", "256");
        command.put("-keypass", keyPassValue);
        command.put("-keystore", keyStoreFile);
        command.put("-storepass", keyStorePassword);
        // Validity is read from the panel instead of a parameter, so it reflects the form at the
        // moment the command is built.
        command.put("-validity", commonConfigPanelVO.getValidity());
        command.put("-dname", dName);
        return command;
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        // DialogWrapper.init() places this panel in the dialog's center.
        return rootPanel;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Returning null drops DialogWrapper's standard button row; OK and Cancel are laid out
        // inside rootPanel instead.
        return null;
    }

    /**
     * Builds the widget tree, a BorderLayout root holding a 14-row, 24-column GridLayoutManager
     * panel, and assigns every widget field the rest of the class uses.
     */
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        rootPanel = panel;
        panel.setLayout(new BorderLayout(0, 0));
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new GridLayoutManager(14, 24, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(gridPanel, "Center");
        gridPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), "", 0, 0, null, null));
        JPanel keyPanel = new JPanel();
        newKeyPanel = keyPanel;
        keyPanel.setLayout(new BorderLayout(0, 0));
        // newKeyPanel starts at row 3, column 3 and spans 8 rows and 19 columns, taking most of
        // the grid for the embedded form.
        gridPanel.add(keyPanel, new GridConstraints(3, 3, 8, 19, 0, 3, 7, 3, null, null, null));
        JRadioButton existingButton = new JRadioButton();
        existingKeyButton = existingButton;
        existingButton.setText("Use an existing key");
        // The radio buttons sit in rows 1 and 2; the combo box shares row 1, to the right of the
        // existing-key option.
        gridPanel.add(existingButton,
                new GridConstraints(1, 2, 1, 10, 8, 0, 3, 0, null, new Dimension(190, 21), null));
        JComboBox<String> comboBox = new JComboBox<>();
        keyComboBox = comboBox;
        comboBox.setModel(new DefaultComboBoxModel<>());
        gridPanel.add(comboBox, new GridConstraints(1, 13, 1, 9, 8, 1, 2, 0, null, new Dimension(1, -1), null));
        JRadioButton newButton = new JRadioButton();
        newKeyButton = newButton;
        newButton.setText("Create a new key");
        gridPanel.add(newButton, new GridConstraints(2, 2, 1, 11, 8, 0, 3, 0, null, new Dimension(190, 21), null));
        // Spacers fill unused rows and columns, padding the edges and the bottom row so the grid
        // keeps its shape.
        gridPanel.add(new Spacer(), new GridConstraints(1, 0, 12, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(1, 23, 12, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 14, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 16, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 17, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 18, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(7, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(8, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(9, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(10, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(11, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 15, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 19, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(11, 22, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 22, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 23, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(3, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 13, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 12, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 11, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 9, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 10, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(4, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(5, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(6, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(12, 1, 1, 1, 0, 2, 1, 6, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 1, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 21, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 20, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 4, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 8, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 7, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 6, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(13, 5, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton okButtonComponent = new JButton();
        oKButton = okButtonComponent;
        okButtonComponent.setText("OK");
        // OK occupies row 12 across columns 20 and 21; Cancel sits on the same row at column 3.
        gridPanel.add(okButtonComponent, new GridConstraints(12, 20, 1, 2, 0, 1, 3, 0, null, null, null));
        JButton cancelButtonComponent = new JButton();
        cancelButton = cancelButtonComponent;
        cancelButtonComponent.setText("Cancel");
        gridPanel.add(cancelButtonComponent, new GridConstraints(12, 3, 1, 1, 0, 1, 3, 0, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 2, 1, 6, null, null, null));
    }

    /**
     * Returns the same root panel that createCenterPanel() supplies.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
