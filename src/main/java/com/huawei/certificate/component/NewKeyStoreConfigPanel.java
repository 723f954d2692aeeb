/*
 * Shows a modal dialog that collects the location of a new .p12 keystore and its password, entered
 * twice. The browse button opens a save-file chooser for p12 files, starting at the typed path.
 * Pressing OK runs checkForm(). When every check passes, the path and password go back to the
 * GenerateKeyConfigPanel given to the constructor, through backFillKeyStore, and the dialog
 * closes; otherwise the first error is shown and the dialog stays open. Cancel and Escape close it
 * without handing anything back.
 */
package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.deveco.common.security.util.PasswordValidator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

import org.jetbrains.android.util.SaveFileListener;
import org.jetbrains.annotations.Nullable;

public class NewKeyStoreConfigPanel extends DialogWrapper {
    /**
     * Keystore file name rule: 1 to 64 characters from the bracketed set, followed by .p12.
     * Example: my_store.p12 matches, my store.p12 fails on the space and store.jks fails on the
     * extension.
     */
    private static final Pattern REG_KEY_STORE_PATH = Pattern.compile("[a-zA-Z0-9-_]{1,64}\\.p12$");
    private static final long serialVersionUID = 7449756359201355438L;

    private JPanel rootPanel;
    private TextFieldWithBrowseButton keyStorePathInput;
    private JPasswordField passwordInput;
    private JPasswordField confirmPasswordInput;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Caller that receives the keystore path and password after a successful OK.
     */
    private GenerateKeyConfigPanel generateKeyConfigPanel;

    /**
     * Construct method of NewKeyStoreConfigPanel.
     *
     * @param project class Project.
     * @param generateKeyConfigPanel class GenerateKeyConfigPanel.
     */
    public NewKeyStoreConfigPanel(Project project, GenerateKeyConfigPanel generateKeyConfigPanel) {
        super(project, false);
        // Stored before the widgets and listeners are created, so it is set before any listener
        // can fire.
        this.generateKeyConfigPanel = generateKeyConfigPanel;
        // The widgets must exist before init(), which obtains rootPanel through
        // createCenterPanel(), and before the listeners below are attached.
        $$$setupUI$$$();
        init();
        setModal(true);
        this.getRootPane().setDefaultButton(this.okButton);
        setTitle(CertificateBundle.message("certificate.name.keyStorePath"));
        // Escape closes the dialog whenever focus is inside rootPanel, the same as Cancel.
        rootPanel.registerKeyboardAction(actionEvent -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        keyStorePathInput.addActionListener(new SaveFileListener(rootPanel, keyStorePathInput,
                CertificateBundle.message("certificate.name.keyStorePath"), "p12") {
            @Nullable
            @Override
            protected String getDefaultLocation() {
                // The chooser starts from the trimmed text in the path field; an empty field gives
                // an empty string.
                return keyStorePathInput.getText().trim();
            }
        });
        addOkButtonListener();
        addCancelButtonListener();
    }

    private void addOkButtonListener() {
        okButton.addActionListener(actionEvent -> {
            try {
                checkForm();
                // The path is passed as typed, without trimming, and the password char array is
                // converted to a String.
                generateKeyConfigPanel.backFillKeyStore(keyStorePathInput.getText(),
                        new String(passwordInput.getPassword()));
                dispose();
            } catch (CertificateException exception) {
                Messages.showErrorDialog(exception.getMessage(), exception.getTitle());
            }
        });
    }

    private void addCancelButtonListener() {
        // Closes without calling backFillKeyStore, so the caller receives nothing.
        cancelButton.addActionListener(actionEvent -> dispose());
    }

    /**
     * Check form.
     *
     * @throws CertificateException class CertificateException.
     */
    public void checkForm() throws CertificateException {
        // 密钥库路径校验
        if (StringUtil.isEmpty(keyStorePathInput.getText())) {
            // Checks run in this order: path, file name, password, confirmation. The first failure
            // is thrown with the shared check-error title. Empty text fails here; text made only
            // of whitespace is not empty and fails the name pattern instead.
            throw new CertificateException(CertificateBundle.message("certificate.please.insert.keyStorePath"),
                    CertificateBundle.message("certificate.check.error"));
        }
        String keyStorePath = keyStorePathInput.getText();
        // Only the part after the last platform separator is matched. Example with separator /:
        // /home/u/keys/dev.p12 yields dev.p12. A path with no separator gives index -1, so the
        // whole text is matched.
        String keyStorePathName = keyStorePath.substring(keyStorePath
                .lastIndexOf(File.separator) + 1, keyStorePath.length());
        if (!REG_KEY_STORE_PATH.matcher(keyStorePathName).matches()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.keyStorePath"),
                    CertificateBundle.message("certificate.check.error"));
        }

        // 密钥库密码校验
        String checkPassword = checkFormMethod(passwordInput.getPassword(),
                CertificateBundle.message("certificate.please.insert.password"));
        // A non-null result is the message to show; null means the password passed.
        if (null != checkPassword) {
            throw new CertificateException(checkPassword, CertificateBundle.message("certificate.check.error"));
        }
        // 密钥库确认密码校验
        String confirmPassword = new String(confirmPasswordInput.getPassword());
        // A mismatch is reported only when a confirmation was entered; an empty confirmation skips
        // this check and then fails the next one with the insert-confirm message.
        if (StringUtil.isNotEmpty(confirmPassword) && !confirmPassword.equals(new String(passwordInput.getPassword()))) {
            throw new CertificateException(CertificateBundle.message("certificate.check.samePassword"),
                    CertificateBundle.message("certificate.check.error"));
        }
        String checkConfirmPassword = checkFormMethod(confirmPasswordInput.getPassword(),
                CertificateBundle.message("certificate.please.insert.confirm.password"));
        if (null != checkConfirmPassword) {
            throw new CertificateException(checkConfirmPassword, CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * Returns null when the password is accepted, msgEmpty when it is empty, and the general
     * password-rule message when PasswordValidator rejects it, without saying which rule failed.
     */
    private String checkFormMethod(char[] password, String msgEmpty) {
        if (StringUtil.isEmpty(new String(password))) {
            return msgEmpty;
        }
        try {
            PasswordValidator.checkPasswordStrength(password);
        } catch (com.huawei.deveco.common.security.util.SecurityException e) {
            return CertificateBundle.message("singing.config.password.rule.info");
        }
        return null;
    }

    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        // DialogWrapper.init() places this panel in the dialog's center.
        return rootPanel;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Null removes DialogWrapper's standard button row; OK and Cancel are placed in the grid
        // instead.
        return null;
    }

    /**
     * Lays out a 4-row, 6-column grid. Rows 0 to 2 hold the path, password and confirmation labels
     * in columns 1 and 2, with their inputs in columns 3 and 4. Row 3 holds Cancel in column 1 and
     * OK in column 4.
     */
    private void $$$setupUI$$$() {
        JPanel panel = new JPanel();
        rootPanel = panel;
        panel.setLayout(new BorderLayout(0, 0));
        JPanel gridPanel = new JPanel();
        gridPanel.setLayout(new GridLayoutManager(4, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel.add(gridPanel, "Center");
        gridPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null,
                null));
        JLabel pathLabel = new JLabel();
        pathLabel.setText("Key Store Path");
        gridPanel.add(pathLabel, new GridConstraints(0, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        TextFieldWithBrowseButton pathField = new TextFieldWithBrowseButton();
        keyStorePathInput = pathField;
        pathField.setForeground(new Color(-16777216));
        pathField.setText("");
        pathField.setToolTipText("");
        gridPanel.add(pathField,
                new GridConstraints(0, 3, 1, 2, 0, 1, 6, 0, new Dimension(215, -1), null, null));
        JPasswordField passwordField = new JPasswordField();
        passwordInput = passwordField;
        gridPanel.add(passwordField,
                new GridConstraints(1, 3, 1, 2, 8, 1, 6, 0, new Dimension(1, -1), new Dimension(150, -1), null));
        JLabel passwordLabel = new JLabel();
        passwordLabel.setText("Password");
        gridPanel.add(passwordLabel, new GridConstraints(1, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JLabel confirmLabel = new JLabel();
        confirmLabel.setText("Confirm Password");
        gridPanel.add(confirmLabel, new GridConstraints(2, 1, 1, 2, 8, 0, 0, 0, null, null, null));
        JPasswordField confirmField = new JPasswordField();
        confirmPasswordInput = confirmField;
        gridPanel.add(confirmField,
                new GridConstraints(2, 3, 1, 2, 8, 1, 6, 0, new Dimension(1, -1), new Dimension(150, -1), null));
        // Spacers in columns 0 and 5 pad the left and right edges.
        gridPanel.add(new Spacer(), new GridConstraints(0, 0, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(0, 5, 1, 1, 0, 1, 6, 1, null, null, null));
        JButton okButtonComponent = new JButton();
        okButton = okButtonComponent;
        okButtonComponent.setText("OK");
        gridPanel.add(okButtonComponent, new GridConstraints(3, 4, 1, 1, 0, 1, 3, 0, null, null, null));
        JButton cancelButtonComponent = new JButton();
        cancelButton = cancelButtonComponent;
        cancelButtonComponent.setText("Cancel");
        gridPanel.add(cancelButtonComponent, new GridConstraints(3, 1, 1, 1, 0, 1, 3, 0, null, null, null));
        // Spacers in row 3 fill the columns between Cancel and OK.
        gridPanel.add(new Spacer(), new GridConstraints(3, 3, 1, 1, 0, 1, 6, 1, null, null, null));
        gridPanel.add(new Spacer(), new GridConstraints(3, 2, 1, 1, 0, 1, 6, 1, null, null, null));
    }

    /**
     * Returns the same root panel that createCenterPanel() supplies.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
