/*
 * Swing form for a new signing key: alias, password with confirmation, validity in years and six
 * certificate subject fields, exposed to the settings framework as a Configurable whose component
 * is the root panel. The constructor builds every widget through $$$setupUI$$$ and only then sets
 * the spinner model and help icon, so all inputs exist before any other method runs. Callers
 * validate with checkForm, passing the aliases already in the keystore, and then read the entered
 * values through getAlias, getKeyPass, getDName and getValidity. The public parameter constants
 * name the command options those values fill. clear, setComponentUneditable and
 * setComponentEditable reset or lock the same set of inputs.
 */
package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.common.icon.HarmonyIcons;
import com.huawei.deveco.common.security.util.PasswordValidator;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.Nullable;

/**
 * common config panel
 *
 */
public class CommonConfigPanel implements Configurable {
    /**
     * alias parameter
     */
    public static final String ALIAS_PARAMETER = "-alias";

    /**
     * dname parameter
     */
    public static final String DNAME_PARAMETER = "-dname";

    /**
     * keystore parameter
     */
    public static final String KEY_STORE_PARAMETER = "-keystore";

    /**
     * storepass parameter
     */
    public static final String STORE_PASS_PARAMETER = "-storepass";

    /**
     * file parameter
     */
    public static final String FILE_PARAMETER = "-file";

    /**
     * key password parameter
     */
    public static final String KEY_PASS_PARAMETER = "-keypass";

    /**
     * key algorithm parameter
     */
    public static final String KEY_ALG_PARAMETER = "-keyalg";

    /**
     * key size parameter
     */
    public static final String KEY_SIZE_PARAMETER = "-keysize";

    /**
     * validity parameter
     */
    public static final String VALIDITY_PARAMETER = "-validity";

    /**
     * key algorithm value
     */
    public static final String KEY_ALG = "EC";

    /**
     * key size value
     */
    public static final String KEY_SIZE = "256";

    /**
     * Alias rule: the whole text must be 1 to 64 characters drawn from ASCII letters, digits,
     * whitespace and the other characters in the class. matches() anchors both ends, so "my key"
     * passes, while a 65-character alias or one containing "." fails.
     */
    private static final Pattern REG_ALIAS = Pattern.compile("[a-zA-Z0-9-_\\s]{1,64}");
    /**
     * Used only for the first-and-last-name field: letters and whitespace, 1 to 64 characters, so
     * "Ann Lee" passes but "Ann-Lee" fails.
     */
    private static final Pattern REG_CERTIFICATE = Pattern.compile("[a-zA-Z\\s]{1,64}");
    /**
     * Used for the other five subject fields: letters only with no spaces, 1 to 64 characters, so
     * "Paris" passes but "New York" fails on the space. Neither subject pattern allows ',' or '=',
     * so validated values cannot break the pairs built by getDName.
     */
    private static final Pattern REG_ALPHABET = Pattern.compile("[a-zA-Z]{1,64}");

    /**
     * All inputs are created in $$$setupUI$$$, not at declaration, so they are null until the
     * constructor has called it.
     */
    private JTextField aliasInput;
    private JPanel rootPanel;
    private JPasswordField passwordInput;
    private JPasswordField confirmPasswordInput;
    private JSpinner validityInput;
    private JTextField firstAndLastNameInput;
    private JTextField organizationalUnitInput;
    private JTextField organizationInput;
    private JTextField cityOrLocalityInput;
    private JTextField stateOrProvinceInput;
    private JTextField countryCodeInput;
    /**
     * Sits to the right of the alias field and carries only the icon and tooltip set in the
     * constructor.
     */
    private JLabel helpLabel;

    /**
     * common config panel constructor
     */
    public CommonConfigPanel() {
        // Must run first: it creates rootPanel and every input, which the next lines and all other
        // methods dereference.
        $$$setupUI$$$();

        // 设置spinner默认值
        SpinnerModel model = new SpinnerNumberModel(25, 1, 100, 1);
        // Default 25, range 1 to 100, step 1. The spinner therefore holds an Integer, which
        // getValidity turns into text and clear restores to 25.
        validityInput.setModel(model);

        // help label
        helpLabel.setIcon(HarmonyIcons.HELP_ICON);
        helpLabel.setToolTipText(CertificateBundle.message("certificate.alias.only.lowercase"));
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Title)
    public String getDisplayName() {
        return CertificateBundle.message("create.new.key.title");
    }

    @Nullable
    @Override
    public JComponent createComponent() {
        // Returns the same panel instance on every call; nothing is rebuilt.
        return rootPanel;
    }

    @Override
    public boolean isModified() {
        return true;
    }

    @Override
    public void apply() throws ConfigurationException {
    }

    /**
     * check form
     *
     * @param aliasList alias of a keystore
     * @throws CertificateException certificate exception
     */
    public void checkForm(List<String> aliasList) throws CertificateException {
        // Validation stops at the first failure in this order: alias, password, password match,
        // confirmation, at least one subject field, then each subject field's pattern. Each error
        // carries a message and a title for the caller to show.
        checkAlias(aliasList);
        try {
            // An empty or weak password fails here, before the match check, so a mismatch is
            // reported only once the first password is acceptable.
            checkPassword(passwordInput.getPassword(),
                CertificateBundle.message("certificate.please.insert.password"));
        } catch (CertificateException e) {
            // Rethrows as a new CertificateException with the same message and title, so the
            // caller sees the text that checkPassword chose.
            throw new CertificateException(e.getMessage(), e.getTitle());
        }

        String password = new String(passwordInput.getPassword());
        String confirmPassword = new String(confirmPasswordInput.getPassword());
        // The match is tested only when the confirmation is non-empty. An empty confirmation skips
        // this branch and gets its own "insert confirm password" message from the next check
        // instead of a mismatch error.
        if (StringUtil.isNotEmpty(confirmPassword) && !confirmPassword.equals(password)) {
            throw new CertificateException(CertificateBundle.message("certificate.check.samePassword"),
                CertificateBundle.message("certificate.check.error"));
        }
        try {
            // The match has already been checked, so this call can fail only for an empty
            // confirmation. A non-empty confirmation here equals a password that already passed
            // the same strength check.
            checkPassword(confirmPasswordInput.getPassword(),
                CertificateBundle.message("certificate.please.insert.confirm.password"));
        } catch (CertificateException e) {
            throw new CertificateException(e.getMessage(), e.getTitle());
        }

        // Rejects the form only when all six subject fields are empty; one filled field, such as
        // country code alone, is enough.
        if (StringUtil.isEmpty(firstAndLastNameInput.getText()) && StringUtil.isEmpty(organizationalUnitInput.getText())
            && StringUtil.isEmpty(organizationInput.getText()) && StringUtil.isEmpty(cityOrLocalityInput.getText())
            && StringUtil.isEmpty(stateOrProvinceInput.getText()) && StringUtil.isEmpty(countryCodeInput.getText())) {
            throw new CertificateException(CertificateBundle.message("certificate.check.certificateForm"),
                CertificateBundle.message("certificate.check.error"));
        }
        try {
            // Blank subject fields are allowed; only non-empty ones are matched against their
            // patterns.
            validateForm();
        } catch (CertificateException e) {
            throw new CertificateException(e.getMessage(), e.getTitle());
        }
    }

    private void validateForm() throws CertificateException {
        try {
            // Fields are checked top to bottom and the first mismatch wins. The name field uses
            // the pattern that allows spaces; the other five do not.
            checkCertificateMethod(firstAndLastNameInput.getText(),
                CertificateBundle.message("certificate.check.firstAndLastName"), REG_CERTIFICATE);
            checkCertificateMethod(organizationalUnitInput.getText(),
                CertificateBundle.message("certificate.check.organizationalUnit"), REG_ALPHABET);
            checkCertificateMethod(organizationInput.getText(),
                CertificateBundle.message("certificate.check.organization"), REG_ALPHABET);
            checkCertificateMethod(cityOrLocalityInput.getText(),
                CertificateBundle.message("certificate.check.cityOrLocality"), REG_ALPHABET);
            checkCertificateMethod(stateOrProvinceInput.getText(),
                CertificateBundle.message("certificate.check.stateOrProvince"), REG_ALPHABET);
            checkCertificateMethod(countryCodeInput.getText(),
                CertificateBundle.message("certificate.check.countryCode"), REG_ALPHABET);
        } catch (CertificateException e) {
            throw new CertificateException(e.getMessage(), e.getTitle());
        }
    }

    /**
     * check certificate method
     *
     * @param text input text
     * @param message message
     * @param reg check regular
     * @throws CertificateException certificate exception
     */
    public void checkCertificateMethod(String text, String message, Pattern reg) throws CertificateException {
        // Empty or null text passes without a pattern check, which lets optional subject fields
        // stay blank. A non-empty value must match the whole pattern, not just contain a match.
        if (StringUtil.isNotEmpty(text) && !reg.matcher(text).matches()) {
            throw new CertificateException(message, CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * check password
     *
     * @param password passwordInput
     * @param message message
     * @throws CertificateException certificate exception
     */
    public void checkPassword(char[] password, String message) throws CertificateException {
        // Checked before the strength test so that a blank field gets the caller's specific
        // message rather than the generic rule text.
        if (StringUtil.isEmpty(new String(password))) {
            throw new CertificateException(message, CertificateBundle.message("certificate.check.error"));
        }
        try {
            // Receives the original char array. Any SecurityException it throws becomes the
            // password-rule message with the illegal-password title, and the exception's own text
            // is not shown.
            PasswordValidator.checkPasswordStrength(password);
        } catch (com.huawei.deveco.common.security.util.SecurityException securityException) {
            throw new CertificateException(CertificateBundle.message("singing.config.password.rule.info"),
                CertificateBundle.message("signing.config.store.password.illegal.title"));
        }
    }

    /**
     * 获取别名
     *
     * @return alias
     */
    public String getAlias() {
        // Returns the raw text, neither lowercased nor trimmed, although checkAlias compares a
        // lowercased copy.
        return aliasInput.getText();
    }

    /**
     * 获取key password
     *
     * @return key password
     */
    public String getKeyPass() {
        // Reads the first password field; the confirmation is used only during checkForm.
        return new String(passwordInput.getPassword());
    }

    /**
     * 获取dname
     *
     * @return dname
     */
    public String getDName() {
        // Always emits all six pairs in CN, OU, O, L, ST, C order, with empty values for blank
        // fields. For example, name "Ann Lee" and country "FR" alone give "CN=Ann
        // Lee,OU=,O=,L=,ST=,C=FR". Text is inserted as-is, so checkForm should run first to keep
        // ',' and '=' out.
        return "CN=" + firstAndLastNameInput.getText() + ",OU=" + organizationalUnitInput.getText()
            + ",O=" + organizationInput.getText() + ",L=" + cityOrLocalityInput.getText() + ",ST="
            + stateOrProvinceInput.getText() + ",C=" + countryCodeInput.getText();
    }

    /**
     * 获取validity
     *
     * @return validity
     */
    public String getValidity() {
        // toString of the spinner's Integer value, for example "25" for the default.
        return validityInput.getValue().toString();
    }

    /**
     * 清空表格
     */
    public void clear() {
        // Resets every input to the state the constructor leaves: empty text and validity 25.
        aliasInput.setText(null);
        passwordInput.setText(null);
        confirmPasswordInput.setText(null);
        validityInput.setValue(25);
        firstAndLastNameInput.setText(null);
        organizationalUnitInput.setText(null);
        organizationInput.setText(null);
        cityOrLocalityInput.setText(null);
        stateOrProvinceInput.setText(null);
        countryCodeInput.setText(null);
    }

    /**
     * 设置表格中的组件不可编辑
     */
    public void setComponentUneditable() {
        aliasInput.setEditable(false);
        passwordInput.setEditable(false);
        confirmPasswordInput.setEditable(false);
        // JSpinner has no setEditable, so the spinner is disabled instead; setComponentEditable
        // re-enables it the same way.
        validityInput.setEnabled(false);
        firstAndLastNameInput.setEditable(false);
        organizationalUnitInput.setEditable(false);
        organizationInput.setEditable(false);
        cityOrLocalityInput.setEditable(false);
        stateOrProvinceInput.setEditable(false);
        countryCodeInput.setEditable(false);
    }

    /**
     * 设置表格中的组件可编辑
     */
    public void setComponentEditable() {
        aliasInput.setEditable(true);
        passwordInput.setEditable(true);
        confirmPasswordInput.setEditable(true);
        validityInput.setEnabled(true);
        firstAndLastNameInput.setEditable(true);
        organizationalUnitInput.setEditable(true);
        organizationInput.setEditable(true);
        cityOrLocalityInput.setEditable(true);
        stateOrProvinceInput.setEditable(true);
        countryCodeInput.setEditable(true);
    }

    private void checkAlias(List<String> aliasList) throws CertificateException {
        // An empty alias fails before the pattern check, so the user gets the "insert alias"
        // message rather than the format message.
        if (StringUtil.isEmpty(aliasInput.getText())) {
            throw new CertificateException(CertificateBundle.message("certificate.please.insert.alias"),
                CertificateBundle.message("certificate.check.error"));
        }
        if (!REG_ALIAS.matcher(aliasInput.getText()).matches()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.alias"),
                CertificateBundle.message("certificate.check.error"));
        }
        // The entered alias is lowercased before the lookup, so input "MyKey" is looked up as
        // "mykey" and matches only a lowercase entry in aliasList. An empty list skips the lookup.
        if (!aliasList.isEmpty() && aliasList.contains(aliasInput.getText().toLowerCase())) {
            throw new CertificateException(CertificateBundle.message("certificate.check.alias.exists"),
                CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * Builds the layout: a 5x6 grid holding the alias, password, confirmation and validity rows,
     * with a nested 6x2 "Certificate" panel in the last row spanning all six columns.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(5, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(panel1, BorderLayout.CENTER);
        panel1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel label1 = new JLabel();
        label1.setText("Password");
        panel1.add(label1, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        aliasInput = new JTextField();
        aliasInput.setText("");
        // Spans columns 1 to 4 only, leaving column 5 of the first row for helpLabel, whereas the
        // password and validity rows span columns 1 to 5.
        panel1.add(aliasInput, new GridConstraints(0, 1, 1, 4, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(1, -1), null));
        final JLabel label2 = new JLabel();
        label2.setText("Alias");
        panel1.add(label2, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label3 = new JLabel();
        label3.setText("Confirm Password");
        panel1.add(label3, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        passwordInput = new JPasswordField();
        passwordInput.setText("");
        panel1.add(passwordInput, new GridConstraints(1, 1, 1, 5, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(1, -1), new Dimension(1, -1), null));
        confirmPasswordInput = new JPasswordField();
        panel1.add(confirmPasswordInput, new GridConstraints(2, 1, 1, 5, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(1, -1), new Dimension(1, -1), null));
        final JLabel label4 = new JLabel();
        label4.setText("Validity(years)");
        panel1.add(label4, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        // Created with the default model here; the constructor replaces it with the 1 to 100
        // model.
        validityInput = new JSpinner();
        validityInput.setToolTipText("");
        panel1.add(validityInput, new GridConstraints(3, 1, 1, 5, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(6, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        // The subject fields live in this nested panel, one label and one field per row: name,
        // unit, organization, city, state, country code.
        panel1.add(panel2, new GridConstraints(4, 0, 1, 6, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
            GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK
            | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        panel2.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Certificate", TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JLabel label5 = new JLabel();
        label5.setText("First and Last Name");
        panel2.add(label5, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        firstAndLastNameInput = new JTextField();
        panel2.add(firstAndLastNameInput, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label6 = new JLabel();
        label6.setText("Organizational Unit");
        panel2.add(label6, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label7 = new JLabel();
        label7.setText("Organization");
        panel2.add(label7, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JLabel label8 = new JLabel();
        label8.setText("City Or Locality");
        panel2.add(label8, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        cityOrLocalityInput = new JTextField();
        panel2.add(cityOrLocalityInput, new GridConstraints(3, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label9 = new JLabel();
        label9.setText("State Or Province");
        panel2.add(label9, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        stateOrProvinceInput = new JTextField();
        panel2.add(stateOrProvinceInput, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        final JLabel label10 = new JLabel();
        label10.setText("Country Code(XX)");
        panel2.add(label10, new GridConstraints(5, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        countryCodeInput = new JTextField();
        panel2.add(countryCodeInput, new GridConstraints(5, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        // Added after the later rows but placed at row 1 by its constraints, so the order of the
        // add calls does not affect position.
        organizationalUnitInput = new JTextField();
        panel2.add(organizationalUnitInput, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        organizationInput = new JTextField();
        panel2.add(organizationInput, new GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null));
        helpLabel = new JLabel();
        helpLabel.setText("");
        // Minimum, preferred and maximum size are all fixed at 24 by 24, so the icon cell does not
        // stretch.
        panel1.add(helpLabel, new GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
            GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, new Dimension(24, 24), new Dimension(24, 24), new Dimension(24, 24)));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Returns the same rootPanel as createComponent.
        return rootPanel;
    }
}
