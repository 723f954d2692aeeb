/*
 * Builds a Swing form for one named signing configuration and moves it between the form and a
 * Gradle build file. updateSigningConfigs fills the fields from a NamedObject and records its
 * values in oldMap. isModified compares the live fields against that snapshot. writeSigningConfigs
 * validates the fields, writes a one-element SIGNING_CONFIGS list inside a write action, and then
 * replaces the snapshot. Passwords are encrypted on write and decrypted on read with a key that
 * KeyManager reads or creates in the store file's parent directory. The last file chosen in any
 * file chooser is kept in a static field that every panel instance shares.
 */
package com.huawei.tools.idea.gradle.structure;

import com.huawei.common.HarmonyBundle;
import com.huawei.common.icon.HarmonyIcons;
import com.huawei.deveco.common.security.encrypt.CryptoKit;
import com.huawei.deveco.common.security.encrypt.CryptoKitFactory;
import com.huawei.deveco.common.security.encrypt.KeyManager;
import com.huawei.deveco.common.security.exception.CryptoException;
import com.huawei.deveco.common.security.util.PasswordValidator;
import com.huawei.tools.idea.gradle.parser.ZBuildFileKey;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile;
import com.huawei.tools.idea.gradle.parser.ZidaneGradleBuildFile.NamedObject;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TextFieldWithBrowseButton;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.jetbrains.annotations.Nullable;

/**
 * The constructor builds every component through $$$setupUI$$$. Callers embed getRootPanel() and
 * then drive the panel with updateSigningConfigs, isModified, writeSigningConfigs and clear.
 */
public class SigningConfigsPanel {
    private static final Logger LOGGER = Logger.getInstance(SigningConfigsPanel.class);

    /**
     * One KeyManager is shared by all instances. It supplies the per-directory key for both
     * encryption and decryption.
     */
    private static final KeyManager KEY_MANAGER = new KeyManager();
    /**
     * The cipher is looked up once by the name "AES-GCM-128" and reused by getEncryptPassword and
     * getDecryptStorePassword.
     */
    private static final CryptoKit CRYPTO_KIT = CryptoKitFactory.getInstance("AES-GCM-128");
    /**
     * The sign algorithm field is read-only and is always reset to this value. What the form
     * writes for SIGN_ALG is therefore always this constant.
     */
    private static final String SIGN_ALG = "SHA256withECDSA";
    /**
     * The suffix checks use endsWith, so they are case-sensitive. For example, "key.P12" fails the
     * store-file check.
     */
    private static final String STORE_FILE_SUFFIX = ".p12";
    private static final String PROFILE_FILE_SUFFIX = ".p7b";
    private static final String CERTPATH_FILE_SUFFIX = ".cer";
    /**
     * This field is static, so a file picked in one panel becomes the chooser's starting point in
     * every other panel. The chooser uses it whenever a field's text does not name an existing
     * file.
     */
    private static VirtualFile historySelectFile;
    private TextFieldWithBrowseButton myStoreFile;
    private TextFieldWithBrowseButton myProfileFile;
    private TextFieldWithBrowseButton myCertpathFile;
    private JTextField myKeyAlias;
    private JPanel rootPanel;
    private JLabel myNameLable;
    private JPasswordField myStorePassword;
    private JPasswordField myKeyPassword;
    private JTextField mySignAlg;
    private JLabel storePasswordLabel;
    private JLabel keyPasswordLabel;
    private JLabel profileLabel;
    private JLabel certPathFileLabel;

    private Project myProject;
    /**
     * Holds the values last loaded or written. isModified and isEmpty compare against it.
     * Passwords are held here in encrypted hex form.
     */
    private Map<ZBuildFileKey, Object> oldMap = new HashMap<>();

    public SigningConfigsPanel(Project project, String name) {
        // This call must come first because it creates every component the following lines use. It
        // also runs before the null check, so a null project fails only after the components
        // exist.
        $$$setupUI$$$();
        Objects.requireNonNull(project, "project should not be null");
        myProject = project;
        myNameLable.setText(name);

        // The field is only for display. updateSigningConfigs and writeSigningConfigs ignore any
        // other value.
        mySignAlg.setEditable(false);
        mySignAlg.setText(SIGN_ALG);

        storePasswordLabel.setIcon(HarmonyIcons.HELP_ICON);
        storePasswordLabel.setToolTipText(HarmonyBundle.message("singing.config.password.rule.info"));
        keyPasswordLabel.setIcon(HarmonyIcons.HELP_ICON);
        keyPasswordLabel.setToolTipText(HarmonyBundle.message("singing.config.password.rule.info"));
        profileLabel.setIcon(HarmonyIcons.HELP_ICON);
        profileLabel.setToolTipText(HarmonyBundle.message("profile.require.info"));
        certPathFileLabel.setIcon(HarmonyIcons.HELP_ICON);
        certPathFileLabel.setToolTipText(HarmonyBundle.message("certfile.require.info"));
        // The help icons get their icon and tooltip here because $$$setupUI$$$ creates them as
        // blank labels.
        initFileChooseListener();
    }

    private void initFileChooseListener() {
        // All three fields share one descriptor, so each chooser accepts any single non-jar file.
        // The .p12, .p7b and .cer suffixes are enforced only later, in validateSignConfigs.
        FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
        initTextFieldListener(myStoreFile, descriptor);
        initTextFieldListener(myCertpathFile, descriptor);
        initTextFieldListener(myProfileFile, descriptor);
    }

    private void initTextFieldListener(TextFieldWithBrowseButton textField, FileChooserDescriptor descriptor) {
        textField.addActionListener(actionEvent -> {
            VirtualFile toSelect = null;
            // When the text names no existing path, toSelect stays null and the fallback below
            // applies.
            File file = new File(textField.getText());
            if (file.exists()) {
                toSelect = VfsUtil.findFileByIoFile(file, true);
            }
            // findFileByIoFile can return null even for an existing path. That case falls back to
            // the shared history file as well, which is itself null until a file has been chosen.
            if (toSelect == null || !toSelect.exists()) {
                toSelect = historySelectFile;
            }

            VirtualFile chosen = FileChooser.chooseFile(descriptor, null, toSelect);

            // chooseFile returns null when the dialog is cancelled, leaving the field and the
            // history unchanged.
            if (chosen != null) {
                try {
                    // The canonical path resolves "." and "..". If it throws IOException, the
                    // field text and history both keep their old values.
                    textField.setText(VfsUtil.virtualToIoFile(chosen).getCanonicalPath());
                    historySelectFile = chosen;
                } catch (IOException e) {
                    LOGGER.error("get selected file path error");
                }
            }
        });
    }

    /**
     * Returns without effect for a null build file. validateSignConfigs throws on partial or
     * invalid input, so nothing is written in that case.
     */
    public void writeSigningConfigs(ZidaneGradleBuildFile myGradleBuildFile, String name) throws ConfigurationException {
        if (myGradleBuildFile == null) {
            return;
        }

        if (!validateSignConfigs(name)) {
            return;
        }

        VirtualFile file = myGradleBuildFile.getFile();
        // If the build file cannot be made writable, the file's path is formatted into the message
        // of the ConfigurationException.
        if (!ReadonlyStatusHandler.ensureFilesWritable(myProject, file)) {
            throw new ConfigurationException(
                    String.format(Locale.ENGLISH, HarmonyBundle.message("build.file.con.not.write"), file.getPath()));
        }
        // The edit runs as an undo-transparent command wrapped around a write action, and the
        // snapshot refresh runs inside that same action.
        CommandProcessor.getInstance().runUndoTransparentAction(() -> WriteAction.run(() -> {
            // The entry is named after the label text, which the constructor set from its name
            // argument.
            NamedObject namedObject = new NamedObject(myNameLable.getText());
            setNamedObject(namedObject);
            List<NamedObject> namedObjectList = new ArrayList<>();
            namedObjectList.add(namedObject);
            // The list holds only this panel's configuration. The predicate passed with it accepts
            // every key and object.
            myGradleBuildFile.setZKeyValue(ZBuildFileKey.SIGNING_CONFIGS, namedObjectList, (key, object) -> true);
            // The snapshot is cleared before refilling, so no keys from the previous load survive.
            // isModified then compares against exactly what was just written, including the new
            // ciphertexts.
            oldMap.clear();
            oldMap.putAll(namedObject.getValues());
        }));
    }

    /**
     * Both passwords are encrypted with the key from the store file's directory. The three paths
     * are stored as File objects, and getValue later reads them back through toString.
     */
    private void setNamedObject(NamedObject namedObject) {
        String encryptStorePassword = getEncryptPassword(myStoreFile.getText(), new String(myStorePassword.getPassword()));
        String encryptKeyPassword = getEncryptPassword(myStoreFile.getText(), new String(myKeyPassword.getPassword()));
        namedObject.setValue(ZBuildFileKey.STORE_FILE, new File(myStoreFile.getText()));
        namedObject.setValue(ZBuildFileKey.STORE_PASSWORD, encryptStorePassword);
        namedObject.setValue(ZBuildFileKey.KEY_ALIAS, myKeyAlias.getText());
        namedObject.setValue(ZBuildFileKey.KEY_PASSWORD, encryptKeyPassword);
        namedObject.setValue(ZBuildFileKey.SIGN_ALG, mySignAlg.getText());
        namedObject.setValue(ZBuildFileKey.PROFILE, new File(myProfileFile.getText()));
        namedObject.setValue(ZBuildFileKey.CERT_PATH, new File(myCertpathFile.getText()));
    }

    /**
     * Returns "" when either the store path or the password is empty, so an empty password is
     * stored as "" rather than as ciphertext. For example, a store file at /work/keys/a.p12 uses
     * the key for /work/keys.
     */
    private String getEncryptPassword(String storeFile, String password) {
        if (StringUtils.isEmpty(storeFile)) {
            return "";
        }
        if (StringUtils.isEmpty(password)) {
            return "";
        }
        String meterialDir = new File(storeFile).getParent();

        byte[] encrpyKey = KEY_MANAGER.readOrCreateKey(meterialDir);
        return CRYPTO_KIT.encrypt2Hex(encrpyKey, password);
    }

    /**
     * Keys missing from namedObject become "" through getValue. The stored SIGN_ALG is not read.
     * putAll runs without clearing first, so entries from an earlier load stay unless they are
     * overwritten here.
     */
    public void updateSigningConfigs(NamedObject namedObject) {
        myStoreFile.setText(getValue(namedObject, ZBuildFileKey.STORE_FILE));
        myStorePassword.setText(getDecryptStorePassword(getValue(namedObject, ZBuildFileKey.STORE_PASSWORD),
                getValue(namedObject, ZBuildFileKey.STORE_FILE)));
        myKeyAlias.setText(getValue(namedObject, ZBuildFileKey.KEY_ALIAS));
        myKeyPassword.setText(getDecryptStorePassword(getValue(namedObject, ZBuildFileKey.KEY_PASSWORD),
                getValue(namedObject, ZBuildFileKey.STORE_FILE)));
        mySignAlg.setText(SIGN_ALG);
        myProfileFile.setText(getValue(namedObject, ZBuildFileKey.PROFILE));
        myCertpathFile.setText(getValue(namedObject, ZBuildFileKey.CERT_PATH));
        oldMap.putAll(namedObject.getValues());
    }

    /**
     * The ciphertext comes first and the store path second, the reverse of getEncryptPassword's
     * argument order. An empty store path, a null result, or any CryptoException or
     * RuntimeException yields "". Unreadable ciphertext therefore shows as an empty password
     * field.
     */
    private String getDecryptStorePassword(String storePassword, String storeFile) {
        if (StringUtils.isEmpty(storeFile)) {
            return "";
        }

        String meterialDir = new File(storeFile).getParent();
        String decrptStorePassword = "";
        try {
            byte[] encrpyKey = KEY_MANAGER.readOrCreateKey(meterialDir);
            decrptStorePassword = CRYPTO_KIT.decryptHex2Str(encrpyKey, storePassword);
            if (decrptStorePassword == null) {
                decrptStorePassword = "";
            }
        } catch (CryptoException e) {
            LOGGER.warn(e);
        } catch (RuntimeException e) {
            LOGGER.warn(e);
        }

        return decrptStorePassword;
    }

    /**
     * Converts a missing value to "" and anything else to its toString form. For a File value,
     * that form is its path.
     */
    private String getValue(NamedObject namedObject, ZBuildFileKey key) {
        Object object = namedObject.getValue(key);
        if (object == null) {
            return "";
        }
        return object.toString();
    }

    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * Answers from isEmpty when it gives a decision. Otherwise it compares the fields in order and
     * returns true at the first difference.
     */
    public boolean isModified() {
        String storeFile = myStoreFile.getText();
        String storePassword = new String(myStorePassword.getPassword());
        String keyAlias = myKeyAlias.getText();
        String keyPassword = new String(myKeyPassword.getPassword());
        String profileFile = myProfileFile.getText();
        String cerPathFile = myCertpathFile.getText();

        Boolean emptyFlag = isEmpty(storeFile, keyAlias, profileFile, cerPathFile);
        if (emptyFlag != null) {
            return emptyFlag;
        }

        // The stored File is compared through toString, so the text must match the path exactly. A
        // path that differs only in separators or case counts as modified.
        if (!storeFile.equals(oldMap.get(ZBuildFileKey.STORE_FILE).toString())) {
            return true;
        }

        // The stored ciphertext is decrypted with the key for the directory in the current text
        // field, not the stored one. Decryption failure yields "", which differs from any
        // non-empty password.
        if (!storePassword.equals(getDecryptStorePassword(oldMap.get(ZBuildFileKey.STORE_PASSWORD).toString(), storeFile))) {
            return true;
        }

        // The alias is compared to the stored object directly, without a toString step.
        if (!keyAlias.equals(oldMap.get(ZBuildFileKey.KEY_ALIAS))) {
            return true;
        }

        if (!keyPassword.equals(getDecryptStorePassword(oldMap.get(ZBuildFileKey.KEY_PASSWORD).toString(), storeFile))) {
            return true;
        }

        if (!profileFile.equals(oldMap.get(ZBuildFileKey.PROFILE).toString())) {
            return true;
        }

        if (!cerPathFile.equals(oldMap.get(ZBuildFileKey.CERT_PATH).toString())) {
            return true;
        }

        return false;
    }

    /**
     * If all six fields are empty, the form counts as valid and nothing is checked. If only some
     * are filled, a ConfigurationException is thrown with the configuration's name. The sign
     * algorithm is never checked.
     */
    public boolean validateSignConfigs(String name) throws ConfigurationException {

        if (myStoreFile.getText().length() == 0 && new String(myStorePassword.getPassword()).length() == 0
                && myKeyAlias.getText().length() == 0 && new String(myKeyPassword.getPassword()).length() == 0
                && myProfileFile.getText().length() == 0 && myCertpathFile.getText().length() == 0) {
            return true;
        }
        if (myStoreFile.getText().length() == 0 || new String(myStorePassword.getPassword()).length() == 0
                || myKeyAlias.getText().length() == 0 || new String(myKeyPassword.getPassword()).length() == 0
                || myProfileFile.getText().length() == 0 || myCertpathFile.getText().length() == 0) {
            throw new ConfigurationException(
                    String.format(Locale.ENGLISH, HarmonyBundle.message("singing.config.configure.error.message"), name));
        }

        // The checks run in this order and the first failure throws. The store file is therefore
        // reported before the profile, and the profile before the certificate file.
        checkKeyStorePath(myStoreFile.getText());

        checkProfilePath(myProfileFile.getText());

        checkCertpathPath(myCertpathFile.getText());

        // A weak password produces only an information dialog. The method still returns true, so
        // weak passwords do not block writing.
        checkStoreAndKeyPassword(name);
        return true;
    }

    /**
     * Builds the message "<title> <name>--" and appends each weak-password notice followed by a
     * comma. When both passwords are weak, the result is "<title> <name>--<store>,<key>".
     */
    private void checkStoreAndKeyPassword(String name) {
        char[] storePassword = myStorePassword.getPassword();
        boolean storePassIsValid = checkPassword(storePassword);
        char[] keyPassword = myKeyPassword.getPassword();
        boolean keyPassIsValid = checkPassword(keyPassword);

        StringBuilder stringBuilder = new StringBuilder(
                HarmonyBundle.message("signing.config.password.title") + " " + name + "--");
        String storePassInfo = HarmonyBundle.message("signing.config.store.password.weak.title");
        String keyPassInfo = HarmonyBundle.message("signing.config.key.password.weak.title");

        if (!storePassIsValid || !keyPassIsValid) {
            if (!storePassIsValid) {
                stringBuilder.append(storePassInfo + ",");
            }
            if (!keyPassIsValid) {
                stringBuilder.append(keyPassInfo + ",");
            }
            // This line runs only after at least one append, so the character removed is always
            // the trailing comma.
            stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            Messages.showInfoMessage(HarmonyBundle.message("singing.config.password.rule.info"),
                    stringBuilder.toString());
        }
    }

    /**
     * Any SecurityException from the strength check counts as a weak password. No other exception
     * type is caught here.
     */
    private boolean checkPassword(char[] password) {
        try {
            PasswordValidator.checkPasswordStrength(password);
            return true;
        } catch (com.huawei.deveco.common.security.util.SecurityException e) {
            return false;
        }
    }

    /**
     * Existence is checked before the suffix. A missing "x.p12" reports the existence error, while
     * an existing "x.jks" reports the suffix error.
     */
    private void checkKeyStorePath(String keyStorePath) throws ConfigurationException {
        File keyStoreFile = new File(keyStorePath);
        if (!keyStoreFile.exists()) {
            throw new ConfigurationException(HarmonyBundle.message("store.file.exist.error"));
        }
        if (!keyStorePath.endsWith(STORE_FILE_SUFFIX)) {
            throw new ConfigurationException(HarmonyBundle.message("store.file.end.error"));
        }
    }

    /**
     * Uses the same existence-then-suffix order as checkKeyStorePath, with .p7b as the required
     * suffix.
     */
    private void checkProfilePath(String profilePath) throws ConfigurationException {
        File keyStoreFile = new File(profilePath);
        if (!keyStoreFile.exists()) {
            throw new ConfigurationException(HarmonyBundle.message("profile.file.exist.error"));
        }
        if (!profilePath.endsWith(PROFILE_FILE_SUFFIX)) {
            throw new ConfigurationException(HarmonyBundle.message("profile.file.end.error"));
        }
    }

    /**
     * Uses the same existence-then-suffix order as checkKeyStorePath, with .cer as the required
     * suffix.
     */
    private void checkCertpathPath(String certPath) throws ConfigurationException {
        File keyStoreFile = new File(certPath);
        if (!keyStoreFile.exists()) {
            throw new ConfigurationException(HarmonyBundle.message("certpath.file.exist.error"));
        }
        if (!certPath.endsWith(CERTPATH_FILE_SUFFIX)) {
            throw new ConfigurationException(HarmonyBundle.message("certpath.file.end.error"));
        }
    }

    // Returns null when the fields have to be compared one by one against the stored values.
    @Nullable
    private Boolean isEmpty(String storeFile, String keyAlias, String profileFile, String cerPathFile) {
        // When the form is fully empty, it counts as modified only if the snapshot holds a
        // non-empty value under a key other than SIGN_ALG. A cleared form over a loaded
        // configuration gives true, while a fresh panel gives false.
        if (StringUtils.isEmpty(storeFile) && myStorePassword.getPassword().length == 0 && StringUtils.isEmpty(keyAlias)
                && myKeyPassword.getPassword().length == 0 && StringUtils.isEmpty(profileFile) && StringUtils
                .isEmpty(cerPathFile)) {
            return oldMap.entrySet().stream().anyMatch(entry -> entry.getKey() != ZBuildFileKey.SIGN_ALG
                    && !entry.getValue().toString().isEmpty());
        } else if (oldMap.size() == 0) {
            return true;
        } else if (isContainEmptyConfig()) {
            return true;
        }
        // Signals isModified to compare the fields one by one.
        return null;
    }

    /**
     * Tests only whether each key is present. A key mapped to "" counts as present, and KEY_ALIAS
     * is not checked.
     */
    private boolean isContainEmptyConfig() {
        if (oldMap.get(ZBuildFileKey.STORE_FILE) == null || oldMap.get(ZBuildFileKey.PROFILE) == null
                || oldMap.get(ZBuildFileKey.CERT_PATH) == null || oldMap.get(ZBuildFileKey.STORE_PASSWORD) == null
                || oldMap.get(ZBuildFileKey.KEY_PASSWORD) == null) {
            return true;
        }
        return false;
    }

    /**
     * Leaves oldMap and the sign algorithm untouched. After clear, isModified reports true
     * whenever the snapshot held non-empty values.
     */
    public void clear() {
        myStoreFile.setText("");
        myStorePassword.setText("");
        myKeyAlias.setText("");
        myKeyPassword.setText("");
        myProfileFile.setText("");
        myCertpathFile.setText("");
    }

    /**
     * Places a 9-row, 6-column grid at the center of a BorderLayout root. Titles sit in column 1,
     * inputs in column 3 and help icons in column 4. Rows 1 to 7 hold the store file, store
     * password, key alias, key password, sign algorithm, profile and certificate file.
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        JPanel contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(9, 6, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.add(contentPanel, "Center");
        contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, 0, 0, null, null));

        myNameLable = new JLabel();
        // Asks for style 1 (Font.BOLD) at size 12 in the label's current font family. The font is
        // applied only when a font could be derived.
        Font nameFont = $$$getFont$$$(null, 1, 12, myNameLable.getFont());
        if (nameFont != null) {
            myNameLable.setFont(nameFont);
        }
        myNameLable.setText("");
        // The name label fills row 0 across columns 1 to 3, above all the input rows.
        contentPanel.add(myNameLable, new GridConstraints(0, 1, 1, 3, 8, 0, 0, 0, null, null, null));

        JLabel storeFileTitle = new JLabel();
        storeFileTitle.setText("Store File(*.p12)");
        contentPanel.add(storeFileTitle, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        myStoreFile = new TextFieldWithBrowseButton();
        contentPanel.add(myStoreFile, new GridConstraints(1, 3, 1, 1, 0, 1, 6, 0, new Dimension(215, -1), null, null));

        JLabel storePasswordTitle = new JLabel();
        storePasswordTitle.setText("Store Password");
        contentPanel.add(storePasswordTitle, new GridConstraints(2, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        JLabel keyAliasTitle = new JLabel();
        keyAliasTitle.setText("Key Alias");
        contentPanel.add(keyAliasTitle, new GridConstraints(3, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        JLabel keyPasswordTitle = new JLabel();
        keyPasswordTitle.setText("Key Password");
        contentPanel.add(keyPasswordTitle, new GridConstraints(4, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        JLabel profileTitle = new JLabel();
        profileTitle.setText("Profile File");
        contentPanel.add(profileTitle, new GridConstraints(6, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        JLabel certpathTitle = new JLabel();
        certpathTitle.setText("Certpath File");
        contentPanel.add(certpathTitle, new GridConstraints(7, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));

        myCertpathFile = new TextFieldWithBrowseButton();
        contentPanel.add(myCertpathFile, new GridConstraints(7, 3, 1, 1, 0, 1, 6, 0, new Dimension(215, -1), null, null));

        // Spacers in row 8 and in columns 0 and 5 pad the bottom and both sides of the grid.
        contentPanel.add(new Spacer(), new GridConstraints(8, 3, 1, 1, 0, 2, 1, 3, null, new Dimension(-1, 16), null));
        contentPanel.add(new Spacer(), new GridConstraints(7, 5, 1, 1, 0, 1, 3, 1, null, new Dimension(10, -1), null));
        contentPanel.add(new Spacer(), new GridConstraints(7, 0, 1, 1, 0, 1, 2, 1, null, new Dimension(10, -1), null));

        myProfileFile = new TextFieldWithBrowseButton();
        contentPanel.add(myProfileFile, new GridConstraints(6, 3, 1, 1, 0, 1, 6, 0, new Dimension(215, -1), null, null));

        myKeyAlias = new JTextField();
        myKeyAlias.setText("");
        contentPanel.add(myKeyAlias, new GridConstraints(3, 3, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        myStorePassword = new JPasswordField();
        contentPanel.add(myStorePassword, new GridConstraints(2, 3, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));
        myKeyPassword = new JPasswordField();
        contentPanel.add(myKeyPassword, new GridConstraints(4, 3, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        JLabel signAlgTitle = new JLabel();
        signAlgTitle.setText("Sign Alg");
        contentPanel.add(signAlgTitle, new GridConstraints(5, 1, 1, 1, 8, 0, 0, 0, null, new Dimension(57, 17), null));
        mySignAlg = new JTextField();
        mySignAlg.setText("");
        contentPanel.add(mySignAlg, new GridConstraints(5, 3, 1, 1, 8, 1, 6, 0, null, new Dimension(150, -1), null));

        // help icons next to the fields
        storePasswordLabel = new JLabel();
        // These labels are blank here. The constructor gives them the help icon and the rule
        // tooltips.
        storePasswordLabel.setText("");
        contentPanel.add(storePasswordLabel, new GridConstraints(2, 4, 1, 1, 8, 0, 0, 0, null, null, null));
        keyPasswordLabel = new JLabel();
        keyPasswordLabel.setText("");
        contentPanel.add(keyPasswordLabel, new GridConstraints(4, 4, 1, 1, 8, 0, 0, 0, null, null, null));
        profileLabel = new JLabel();
        profileLabel.setText("");
        contentPanel.add(profileLabel, new GridConstraints(6, 4, 1, 1, 8, 0, 0, 0, null, null, null));
        certPathFileLabel = new JLabel();
        certPathFileLabel.setText("");
        contentPanel.add(certPathFileLabel, new GridConstraints(7, 4, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Returns the same panel as getRootPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /**
     * Returns null when there is no current font. A requested family that cannot display both 'a'
     * and '1' falls back to the current family. A negative style or size keeps the current value.
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) {
            return null;
        }
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            Font testFont = new Font(fontName, Font.PLAIN, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // For example, a plain 13-point current font with style 1 and size 12 gives a bold
        // 12-point font in the same family.
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }
}
