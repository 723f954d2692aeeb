/*
 * Shows a modal dialog that collects a .p12 key store and its password, a key alias and its
 * password, and a .csr output path, then asks CertificateManager to produce a certificate signing
 * request. OK runs `apply`, which validates in a fixed order (key store, then alias, then output
 * path) and only then builds an option map and hands it to `generateKeyOrCSR`. Each check throws
 * ConfigurationException, and the button handlers show it in an error dialog while the dialog
 * stays open. The `keyStore` field is shared state: the key store check loads it, and the alias
 * check and the alias browse button read it.
 */
package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.certificate.manager.CertificateManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.jetbrains.android.util.SaveFileListener;
import org.jetbrains.annotations.Nullable;

public class CertificateRequestFileConfig extends DialogWrapper {
    private static final Logger LOGGER = Logger.getInstance(CertificateRequestFileConfig.class);

    /**
     * Checked against the file name only, not the whole path: 1 to 64 letters, digits, hyphens or
     * underscores, then ".p12". For example, "my_store.p12" passes and "my store.p12" fails
     * because of the space.
     */
    private static final Pattern REG_KEY_STORE_PATH = Pattern.compile("[a-zA-Z0-9-_]{1,64}\\.p12$");

    /**
     * Same rule as the key store name, but the name must end in ".csr".
     */
    private static final Pattern REG_CERTIFICATE_PATH = Pattern.compile("[a-zA-Z0-9-_]{1,64}\\.csr$");

    private static final long serialVersionUID = -5904001825345565697L;

    private JPanel rootPanel;

    private TextFieldWithBrowseButton keyAlias;

    private TextFieldWithBrowseButton certificatePath;

    private JTextField keyStoreInput;

    private JPasswordField keyPasswordField;

    private JPasswordField keyStorePasswordField;

    private JButton cancelButton;

    private JButton oKButton;

    private JButton chooseExistingKeyStoreButton;

    /**
     * Null until `checkKeyStoreAndPassword` first succeeds; it is replaced on each later
     * successful check.
     */
    private KeyStore keyStore;

    private Project project;

    /**
     * CertificateRequestFileConfig constructor
     *
     * @param project project
     */
    public CertificateRequestFileConfig(Project project) {
        // Passes false as DialogWrapper's second argument, so the dialog is created without being
        // a parent.
        super(project, false);
        this.project = project;
        // Components are built before `init()` because `init()` asks `createCenterPanel` for
        // `rootPanel`. Listeners are attached afterwards in `initPanel`, once the buttons exist.
        $$$setupUI$$$();
        init();
        initPanel();
    }

    /**
     * apply
     *
     * @throws ConfigurationException ConfigurationException
     * @throws KeyStoreException KeyStoreException
     */
    public void apply() throws ConfigurationException, KeyStoreException {
        // The order matters: the key store check loads `keyStore`, which the alias check then
        // queries. `createCsr` runs only if none of the three checks throws.
        checkKeyStoreAndPassword();
        checkAliasAndPassword();
        checkCertificatePath();
        createCsr();
    }

    /**
     * init Panel
     */
    public void initPanel() {
        setModal(true);
        // Pressing Enter anywhere in the dialog triggers the form's own OK button.
        getRootPane().setDefaultButton(oKButton);
        setTitle(CertificateBundle.message("generate.certificate.request.file.title"));
        chooseExistingKeyStoreButton.addActionListener(event -> {
            FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
            // `chooseFile` returns null when the user cancels, and the field is then left
            // unchanged.
            VirtualFile file = FileChooser.chooseFile(descriptor, rootPanel, null, null);
            if (file != null) {
                keyStoreInput.setText(FileUtil.toSystemDependentName(file.getPath()));
            }
        });
        // Opens a save dialog restricted to the "csr" extension, starting from the currently typed
        // path with surrounding whitespace trimmed.
        certificatePath.addActionListener(new SaveFileListener(rootPanel, certificatePath,
                CertificateBundle.message("certificate.please.select.certificatePath"), "csr") {
            @Nullable
            @Override
            protected String getDefaultLocation() {
                return CertificateRequestFileConfig.this.certificatePath.getText().trim();
            }
        });

        keyAlias.addActionListener(event -> {
            try {
                // The store must load first so that its alias names can be listed. A bad path or
                // password shows an error dialog instead of opening the alias picker.
                checkKeyStoreAndPassword();
                // Receives this dialog; `setKeyAliasNameAndKeyPassword` is the public way to fill
                // the alias and key password fields.
                KeyConfiguration configurable = new KeyConfiguration(project,
                        CertificateManager.getAliasNameList(keyStore), keyStoreInput.getText(),
                        new String(keyStorePasswordField.getPassword()), this);
                configurable.show();
            } catch (ConfigurationException | KeyStoreException exception) {
                Messages.showErrorDialog(exception.getMessage(), CertificateBundle.message("generate.csr.title"));
            } catch (Throwable t) {
                // Any other failure is only logged, and no dialog is shown to the user.
                LOGGER.error(t);
            }
        });
        oKButton.addActionListener(event -> {
            try {
                apply();
                // Reached only when `apply` returns normally, so a validation error leaves the
                // dialog open for correction.
                dispose();
            } catch (ConfigurationException | KeyStoreException exception) {
                Messages.showErrorDialog(exception.getMessage(), CertificateBundle.message("generate.csr.title"));
            } catch (Throwable t) {
                LOGGER.error(t);
            }
        });

        cancelButton.addActionListener(event -> {
            // Refreshes each field's look and feel before the dialog is disposed without
            // generating anything.
            updateUI();
            dispose();
        });
    }

    /**
     * set Key Alias Name And Key Password
     *
     * @param keyAliasName keyAliasName
     * @param keyPassword keyPassword
     */
    public void setKeyAliasNameAndKeyPassword(String keyAliasName, String keyPassword) {
        keyAlias.setText(keyAliasName);
        keyPasswordField.setText(keyPassword);
    }

    private void checkKeyStoreAndPassword() throws ConfigurationException {
        String keyStorePath = keyStoreInput.getText();
        if (StringUtil.isEmpty(keyStorePath)) {
            throw new ConfigurationException(CertificateBundle.message("certificate.please.insert.keyStorePath"),
                    CertificateBundle.message("generate.csr.title"));
        }
        // Keeps the text after the last platform separator; with no separator, `lastIndexOf` gives
        // -1 and the whole text is kept. For example, "/home/u/a.p12" on Linux becomes "a.p12".
        String keyStorePathName = keyStorePath.substring(keyStorePath.lastIndexOf(File.separator) + 1,
                keyStorePath.length());
        if (!REG_KEY_STORE_PATH.matcher(keyStorePathName).matches()) {
            throw new ConfigurationException(CertificateBundle.message("certificate.check.keyStorePath"),
                    CertificateBundle.message("generate.csr.title"));
        }
        if (!new File(keyStorePath).exists()) {
            throw new ConfigurationException(CertificateBundle.message("certificate.csr.check.keyStorePath.exist"),
                    CertificateBundle.message("generate.csr.title"));
        }
        // Swing returns the password as a char array, which is passed on to the store loader
        // without being turned into a String.
        char[] password = keyStorePasswordField.getPassword();
        if (password == null || password.length == 0) {
            throw new ConfigurationException(CertificateBundle.message("certificate.please.insert.keyStorePassword"),
                    CertificateBundle.message("generate.csr.title"));
        }
        try {
            // A load failure is logged and rethrown as a ConfigurationException carrying the same
            // message, so the caller needs to handle only one exception type.
            keyStore = CertificateManager.getKeyStore(keyStorePath, password);
        } catch (CertificateException e) {
            LOGGER.error(e);
            throw new ConfigurationException(e.getMessage(), CertificateBundle.message("generate.csr.title"));
        }
    }

    private void checkAliasAndPassword() throws ConfigurationException, KeyStoreException {
        if (StringUtil.isEmpty(keyAlias.getText())) {
            throw new ConfigurationException(CertificateBundle.message("certificate.please.insert.alias"),
                    CertificateBundle.message("generate.csr.title"));
        }
        // The typed alias is lowercased before the lookup, so "MyKey" matches a listed "mykey".
        if (!CertificateManager.getAliasNameList(keyStore).contains(keyAlias.getText().toLowerCase())) {
            throw new ConfigurationException(CertificateBundle.message("certificate.check.alias.not.exists"),
                    CertificateBundle.message("generate.csr.title"));
        }
        char[] password = keyPasswordField.getPassword();
        if (password == null || password.length == 0) {
            throw new ConfigurationException(CertificateBundle.message("certificate.please.insert.password"),
                    CertificateBundle.message("generate.csr.title"));
        }
        try {
            // Normally already set by `apply`'s first step; this branch loads the store if it is
            // still missing.
            if (keyStore == null) {
                checkKeyStoreAndPassword();
            }
            // The returned key is discarded, because the call serves only to test the password: a
            // wrong password raises UnrecoverableKeyException, which becomes the "check key
            // password" error. The alias is passed with its original case.
            keyStore.getKey(keyAlias.getText(), password);
        } catch (KeyStoreException | NoSuchAlgorithmException | UnrecoverableKeyException e) {
            LOGGER.error(e);
            throw new ConfigurationException(CertificateBundle.message("certificate.check.keyPassword"),
                    CertificateBundle.message("generate.csr.title"));
        }
    }

    private void checkCertificatePath() throws ConfigurationException {
        String certificatePathStr = certificatePath.getText();
        if (StringUtil.isEmpty(certificatePathStr)) {
            throw new ConfigurationException(CertificateBundle.message("certificate.please.insert.certificatePath"),
                    CertificateBundle.message("generate.csr.title"));
        }
        // Takes the file name the same way as the key store check, keeping the text after the last
        // separator.
        String certificatePathName = certificatePathStr.substring(certificatePathStr.lastIndexOf(File.separator) + 1,
                certificatePathStr.length());
        if (!REG_CERTIFICATE_PATH.matcher(certificatePathName).matches()) {
            throw new ConfigurationException(CertificateBundle.message("certificate.check.certificatePath"),
                    CertificateBundle.message("generate.csr.title"));
        }
        // The directory is the text up to and including the last separator, so "/tmp/out/req.csr"
        // checks "/tmp/out/". Only the directory must exist; the file itself is created later.
        if (!new File(certificatePathStr.substring(0, certificatePathStr.lastIndexOf(File.separator) + 1)).exists()) {
            throw new ConfigurationException(CertificateBundle.message("certificate.check.certificate.directory.exist"),
                    CertificateBundle.message("generate.csr.title"));
        }
    }

    private void createCsr() throws ConfigurationException {
        try {
            // Passes the option map together with the "generateCSR" operation name. A false result
            // is turned into the same error a thrown IOException or InterruptedException would
            // produce.
            boolean result = CertificateManager.generateKeyOrCSR(getCsrCommand(), "generateCSR");
            if (!result) {
                throw new ConfigurationException(CertificateBundle.message("generate.csr.error"),
                        CertificateBundle.message("generate.csr.title"));
            }
            // The success text is formatted with the output path using a fixed English locale.
            Messages.showInfoMessage(String.format(Locale.ENGLISH,
                    CertificateBundle.message("generate.csr.success.info"), certificatePath.getText()),
                    CertificateBundle.message("generate.csr.success.title"));
        } catch (IOException | InterruptedException e) {
            // Logs only the generic message, not the caught exception.
            LOGGER.error(CertificateBundle.message("generate.csr.error"));
            throw new ConfigurationException(CertificateBundle.message("generate.csr.error"),
                    CertificateBundle.message("generate.csr.title"));
        }
    }

    /**
     * getCSR Command
     *
     * @return csr command
     */
    public Map<String, String> getCsrCommand() {
        // Each key is an option flag and each value is the matching field's text, with both
        // passwords copied into Strings here. Because this is a HashMap, iterating it gives no
        // defined order of options.
        Map<String, String> command = new HashMap<>();
        command.put("-alias", keyAlias.getText());
        command.put("-keypass", new String(keyPasswordField.getPassword()));
        command.put("-keystore", keyStoreInput.getText());
        command.put("-storepass", new String(keyStorePasswordField.getPassword()));
        command.put("-file", certificatePath.getText());
        return command;
    }

    private void updateUI() {
        keyAlias.updateUI();
        certificatePath.updateUI();
        keyStoreInput.updateUI();
        keyStorePasswordField.updateUI();
        keyPasswordField.updateUI();
        rootPanel.updateUI();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Returning null removes DialogWrapper's default button bar, so the form's own OK and
        // Cancel buttons are the only ones shown.
        return null;
    }

    // Builds the dialog's form layout and creates its components.
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        rootPanel = panel;
        panel.setLayout(new BorderLayout(0, 0));
        JPanel contentPanel = new JPanel();
        // The form is an 8 by 8 grid. Each GridConstraints below starts with row, column, row span
        // and column span, followed by layout and size arguments.
        contentPanel.setLayout(new GridLayoutManager(8, 8, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.putClientProperty("html.disable", Boolean.TRUE);
        panel.add(contentPanel, "Center");
        contentPanel.setBorder(
                BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));
        JLabel keyStorePathLabel = new JLabel();
        keyStorePathLabel.setText("Key Store Path (*.p12)");
        // The label sits at row 0, column 1, spanning 2 rows and 2 columns, level with the key
        // store field.
        contentPanel.add(keyStorePathLabel, new GridConstraints(0, 1, 2, 2, 8, 0, 0, 0, null, null, null));
        JTextField keyStoreField = new JTextField();
        keyStoreInput = keyStoreField;
        contentPanel.add(keyStoreField,
                new GridConstraints(0, 3, 2, 4, 0, 1, 6, 0, new Dimension(215, -1), new Dimension(215, -1), null));
        JLabel keyStorePasswordLabel = new JLabel();
        keyStorePasswordLabel.setText("Key Store Password");
        contentPanel.add(keyStorePasswordLabel, new GridConstraints(3, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JLabel keyAliasLabel = new JLabel();
        keyAliasLabel.setText("Key Alias");
        contentPanel.add(keyAliasLabel, new GridConstraints(4, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JLabel keyPasswordLabel = new JLabel();
        keyPasswordLabel.setText("Key Password");
        contentPanel.add(keyPasswordLabel, new GridConstraints(5, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JLabel certificatePathLabel = new JLabel();
        certificatePathLabel.setText("Certificate Path");
        contentPanel.add(certificatePathLabel, new GridConstraints(6, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        TextFieldWithBrowseButton keyAliasField = new TextFieldWithBrowseButton();
        keyAlias = keyAliasField;
        contentPanel.add(keyAliasField,
                new GridConstraints(4, 3, 1, 4, 0, 1, 6, 0, new Dimension(215, -1), null, null));
        TextFieldWithBrowseButton certificatePathField = new TextFieldWithBrowseButton();
        certificatePath = certificatePathField;
        contentPanel.add(certificatePathField,
                new GridConstraints(6, 3, 1, 4, 0, 1, 6, 0, new Dimension(215, -1), null, null));
        JPasswordField storePasswordField = new JPasswordField();
        keyStorePasswordField = storePasswordField;
        // Both password fields have a minimum width of 1 and a preferred width of 150, unlike the
        // wider text fields.
        contentPanel.add(storePasswordField,
                new GridConstraints(3, 3, 1, 4, 8, 1, 6, 0, new Dimension(1, -1), new Dimension(150, -1), null));
        JPasswordField aliasPasswordField = new JPasswordField();
        keyPasswordField = aliasPasswordField;
        contentPanel.add(aliasPasswordField,
                new GridConstraints(5, 3, 1, 4, 8, 1, 6, 0, new Dimension(1, -1), new Dimension(150, -1), null));
        // Spacers in columns 7 and 0 flank the key store row.
        contentPanel.add(new Spacer(), new GridConstraints(0, 7, 2, 1, 0, 1, 6, 1, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(0, 0, 2, 1, 0, 1, 6, 1, null, null, null));
        JButton cancel = new JButton();
        cancelButton = cancel;
        cancel.setText("Cancel");
        // Cancel sits at row 7, column 1, and OK at column 6, with spacers in columns 2 and 3
        // between them.
        contentPanel.add(cancel, new GridConstraints(7, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton ok = new JButton();
        oKButton = ok;
        ok.setText("OK");
        contentPanel.add(ok, new GridConstraints(7, 6, 1, 1, 0, 1, 3, 0, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(7, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        contentPanel.add(new Spacer(), new GridConstraints(7, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton chooseExisting = new JButton();
        chooseExistingKeyStoreButton = chooseExisting;
        chooseExisting.setText("Choose Existing ");
        // Placed on row 2 under the key store field, spanning columns 4 to 6.
        contentPanel.add(chooseExisting, new GridConstraints(2, 4, 1, 3, 0, 1, 3, 0, null, null, null));
    }

    /**
     * Exposes the same root panel that `createCenterPanel` returns.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
