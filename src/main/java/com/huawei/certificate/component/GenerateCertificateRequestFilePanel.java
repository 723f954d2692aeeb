/*
 * Modal dialog that asks for a CSR output path. On OK it validates the path, asks the supplied
 * GenerateKeyConfigPanel to prepare its key, and runs CertificateManager.generateKeyOrCSR with a
 * parameter map built from that panel's values plus the chosen path. The dialog draws its own OK
 * and Cancel buttons inside the center panel and suppresses the standard button row. A validation
 * error shows a popup and leaves the dialog open. Otherwise the dialog closes after the generation
 * attempt, and disposeIfNeeded is called on the key panel only when generation succeeded.
 */
package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.certificate.manager.CertificateManager;
import com.intellij.openapi.diagnostic.Logger;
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import org.jetbrains.android.util.SaveFileListener;
import org.jetbrains.annotations.Nullable;

/**
 * generate certificate request panel
 *
 */
public class GenerateCertificateRequestFilePanel extends DialogWrapper {
    /**
     * logger
     */
    private static final Logger LOGGER = Logger.getInstance(GenerateCertificateRequestFilePanel.class);

    /**
     * csr file path
     */
    private static final Pattern REG_CSR_FILE_PATH = Pattern.compile("[a-zA-Z0-9-_]{1,64}\\.csr$");

    /**
     * Mode argument passed to CertificateManager.generateKeyOrCSR together with the command map.
     */
    private static final String GENERATE_CSR = "generateCSR";

    private static final long serialVersionUID = 6375894817517020623L;

    private JPanel rootPanel;
    private TextFieldWithBrowseButton csrFilePathInput;
    private JButton cancelButton;
    private JButton okButton;

    /**
     * Supplies the alias, subject, keystore and passwords for the CSR. It is also the panel told
     * to prepare beforehand and, on success, to dispose if needed.
     */
    private GenerateKeyConfigPanel generateKeyConfigPanel;

    /**
     * generate certificate request file panel constructor
     *
     * @param project project
     * @param generateKeyConfigPanel generate key config panel
     */
    public GenerateCertificateRequestFilePanel(Project project, GenerateKeyConfigPanel generateKeyConfigPanel) {
        super(project, false);
        this.generateKeyConfigPanel = generateKeyConfigPanel;
        // Must run before init(): DialogWrapper.init() calls createCenterPanel, which returns
        // rootPanel, and the buttons used below are created here too.
        $$$setupUI$$$();
        init();
        setModal(true);
        // Enter in the dialog triggers OK, which runs the same validation and generation path.
        getRootPane().setDefaultButton(okButton);
        setTitle("Generate Certificate Request File");
        // Escape anywhere inside the panel closes the dialog without generating anything.
        rootPanel.registerKeyboardAction(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        // The browse button opens a save-file chooser for the "csr" extension.
        csrFilePathInput.addActionListener(new SaveFileListener(rootPanel, csrFilePathInput,
            CertificateBundle.message("certificate.name.csrFilePath"), "csr") {
            @Nullable
            @Override
            protected String getDefaultLocation() {
                // The current text, trimmed, is offered as the starting location, so browsing
                // again starts from the path already entered.
                return csrFilePathInput.getText().trim();
            }
        });
        addOkButtonListener();
        addCancelButtonListener();
    }

    private void addOkButtonListener() {
        okButton.addActionListener(actionEvent -> {
            try {
                // A CertificateException from checkForm skips generation and keeps the dialog
                // open. generateKeyAndCSR throws none, so once validation passes the dialog closes
                // whatever the generation result.
                checkForm();
                generateKeyAndCSR();
                dispose();
            } catch (CertificateException exception) {
                Messages.showErrorDialog(exception.getMessage(), exception.getTitle());
            }
        });
    }

    private void addCancelButtonListener() {
        cancelButton.addActionListener(actionEvent -> dispose());
    }

    private void checkForm() throws CertificateException {
        if (StringUtil.isEmpty(csrFilePathInput.getText())) {
            throw new CertificateException(CertificateBundle.message("certificate.please.insert.csrFilePath"),
                CertificateBundle.message("certificate.check.error"));
        }

        String csrFilePath = csrFilePathInput.getText();
        // The file name is the part after the last separator; for example, "/home/u/app.csr" gives
        // "app.csr". With no separator, lastIndexOf returns -1 and the whole text is taken.
        String csrFilePathName = csrFilePath.substring(csrFilePath.lastIndexOf(File.separator) + 1,
            csrFilePath.length());
        // The name must be 1 to 64 letters, digits or the other characters in the class, followed
        // by ".csr". "app.csr" passes, while "my app.csr" fails on the space.
        if (!REG_CSR_FILE_PATH.matcher(csrFilePathName).matches()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.csrFilePath"),
                CertificateBundle.message("certificate.check.error"));
        }

        // The directory part keeps its trailing separator, for example "/home/u/". Only that
        // directory must exist; the file itself need not exist yet.
        File aimFile = new File(csrFilePath.substring(0, csrFilePath.lastIndexOf(File.separator) + 1));
        if (!aimFile.exists()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.csr.directory.exist"),
                CertificateBundle.message("certificate.check.error"));
        }
    }

    private void generateKeyAndCSR() {
        // The key panel's preparation runs first, and its outcome is not checked before the CSR
        // command is built from the same panel's values.
        generateKeyConfigPanel.prepareGenerateKeyForCSR();
        boolean result = prepareGenerateCSR();
        if (result) {
            // Called only when CSR generation reported success; after a failure the key panel is
            // left as it is.
            generateKeyConfigPanel.disposeIfNeeded();
        }
    }

    private boolean prepareGenerateCSR() {
        try {
            // A false result shows the CSR error popup. A true result shows the success message,
            // with the chosen path substituted into the localized pattern.
            boolean result = CertificateManager.generateKeyOrCSR(getCSRCommand(), GENERATE_CSR);
            if (!result) {
                Messages.showErrorDialog(CertificateBundle.message("generate.csr.error"),
                    CertificateBundle.message("generate.csr.title"));
                return false;
            }
            Messages.showInfoMessage(String.format(Locale.ENGLISH,
                CertificateBundle.message("generate.csr.success.info"), csrFilePathInput.getText()),
                CertificateBundle.message("generate.csr.success.title"));
        } catch (IOException | InterruptedException e) {
            // I/O and interrupt failures are only logged, with no popup, and count as failure.
            LOGGER.error(e);
            return false;
        }
        return true;
    }

    private Map<String, String> getCSRCommand() {
        // Keys are the option names from CommonConfigPanel, and the map holds exactly these six
        // entries. HashMap iteration order is unspecified.
        Map<String, String> command = new HashMap<>();
        command.put(CommonConfigPanel.ALIAS_PARAMETER, generateKeyConfigPanel.getAlias());
        command.put(CommonConfigPanel.DNAME_PARAMETER, generateKeyConfigPanel.getDName());
        command.put(CommonConfigPanel.KEY_STORE_PARAMETER, generateKeyConfigPanel.getKeyStoreFile());
        command.put(CommonConfigPanel.STORE_PASS_PARAMETER, generateKeyConfigPanel.getStorePass());
        command.put(CommonConfigPanel.FILE_PARAMETER, csrFilePathInput.getText());
        command.put(CommonConfigPanel.KEY_PASS_PARAMETER, generateKeyConfigPanel.getKeyPass());
        return command;
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Null removes DialogWrapper's standard button row, because the OK and Cancel buttons are
        // already part of rootPanel.
        return null;
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        JPanel panel1 = new JPanel();
        // 2x5 grid: row 0 holds the label and path field between spacers, and row 1 holds Cancel
        // and OK separated by a spacer.
        panel1.setLayout(new GridLayoutManager(2, 5, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(panel1, BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("CSR File Path");
        panel1.add(label1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        csrFilePathInput = new TextFieldWithBrowseButton();
        csrFilePathInput.setForeground(new Color(-16777216));
        csrFilePathInput.setText("");
        csrFilePathInput.setToolTipText("");
        panel1.add(csrFilePathInput, new GridConstraints(0, 2, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(215, 1), null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        panel1.add(cancelButton, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        okButton = new JButton();
        okButton.setText("OK");
        panel1.add(okButton, new GridConstraints(1, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
