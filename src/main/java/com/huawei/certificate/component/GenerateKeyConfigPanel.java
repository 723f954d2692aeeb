package com.huawei.certificate.component;

import com.huawei.certificate.common.CertificateBundle;
import com.huawei.certificate.exception.CertificateException;
import com.huawei.certificate.manager.CertificateManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileChooser.FileChooser;
import com.intellij.openapi.fileChooser.FileChooserDescriptor;
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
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
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;

import org.jetbrains.annotations.Nullable;

/**
 * 生成证书秘钥弹框界面
 */
public class GenerateKeyConfigPanel extends DialogWrapper {

    private static final Logger LOGGER = Logger.getInstance(GenerateKeyConfigPanel.class);

    /**
     * 匹配证书秘钥文件名规则
     */
    private static final Pattern REG_KEY_STORE_PATH = Pattern.compile("[a-zA-Z0-9-_]{1,64}\\.p12$");

    /**
     * 生成证书秘钥指令
     */
    private static final String GENERATE_KEY = "generateKey";

    /**
     * 序列
     */
    private static final long serialVersionUID = 6487042725394052236L;

    /**
     * 基础属性面板数据，保持数据的状态
     */
    private final CommonConfigPanel commonConfigPanelVO;

    private JPanel rootPanel;

    /**
     * 证书秘钥文件路径输入框
     */
    private JTextField keyStorePathInput;

    /**
     * 证书秘钥文件秘钥输入框
     */
    private JPasswordField keyStorePasswordInput;

    /**
     * 基础属性面板
     */
    private JPanel commonConfigPanel;

    /**
     * 生成新的证书文件按钮
     */
    private JButton newKeyStoreButton;

    /**
     * 取消按钮
     */
    private JButton cancelButton;

    /**
     * 生成证书按钮
     */
    private JButton generateKeyButton;

    /**
     * 生成证书和csr请求文件按钮
     */
    private JButton generateKeyAndCSRButton;

    /**
     * 面板内容
     */
    private JPanel contentPanel;

    /**
     * 选择已有秘钥文件按钮
     */
    private JButton chooseExistingKeyStoreButton;

    private KeyStore keystore;

    private Project project;

    /**
     * 构造函数
     */
    public GenerateKeyConfigPanel(Project project) {
        super(project, false);
        this.project = project;
        $$$setupUI$$$();
        commonConfigPanelVO = new CommonConfigPanel();
        init();
        initPanel();
    }

    /**
     * 面板初始化，对面板添加监听器和必要的信息
     *
     */
    private void initPanel() {
        this.setModal(true);
        this.getRootPane().setDefaultButton(this.generateKeyButton);
        this.setTitle("Generate Key");
        commonConfigPanel.add(commonConfigPanelVO.createComponent());
        addGenerateKeyButtonListener();
        addCancelButtonListener();
        addGenerateKeyAndCSRButtonListener();
        addNewKeyStoreButtonListener();
        this.rootPanel.registerKeyboardAction(actionEvent -> dispose(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        // 为选择已有秘钥文件按钮添加监听器
        this.chooseExistingKeyStoreButton.addActionListener(actionEvent -> {

            // 秘钥文件选择器
            FileChooserDescriptor descriptor = FileChooserDescriptorFactory.createSingleFileNoJarsDescriptor();
            VirtualFile file = FileChooser.chooseFile(descriptor, rootPanel, null, null);

            // 回填文件路径
            if (file != null) {
                this.keyStorePathInput.setText(FileUtil.toSystemDependentName(file.getPath()));
            }
        });
    }

    /**
     * 给生成证书按钮添加监听器
     *
     */
    private void addGenerateKeyButtonListener() {

        // 给生成证书按钮添加监听器
        generateKeyButton.addActionListener(actionEvent -> {
            try {

                // 检查证书配置信息并生成证书
                checkForm();
                prepareGenerateKey();

                // 关闭弹窗
                dispose();
            } catch (CertificateException exception) {

                // 弹出错误提示弹窗
                Messages.showErrorDialog(exception.getMessage(), exception.getTitle());
            }
        });
    }

    /**
     * 给取消按钮添加监听器
     *
     */
    private void addCancelButtonListener() {

        // 给取消按钮添加监听器
        cancelButton.addActionListener(actionEvent -> {

            // 关闭弹窗
            dispose();
        });
    }

    /**
     * 给生成证书和csr请求文件按钮添加监听器
     *
     */
    private void addGenerateKeyAndCSRButtonListener() {

        // 给生成证书和csr请求文件按钮添加监听器
        generateKeyAndCSRButton.addActionListener(actionEvent -> {

            // 创建生成csr请求文件弹窗
            GenerateCertificateRequestFilePanel configurable = new GenerateCertificateRequestFilePanel(project, this);
            try {

                // 检查证书配置信息
                checkForm();

                // 打开弹窗
                configurable.show();
            } catch (CertificateException exception) {

                // 弹出错误提示弹窗
                Messages.showErrorDialog(exception.getMessage(), exception.getTitle());
            }
        });
    }

    /**
     * 给生成新的证书文件按钮添加监听器
     *
     */
    private void addNewKeyStoreButtonListener() {

        // 给生成新的证书文件按钮添加监听器
        newKeyStoreButton.addActionListener(actionEvent -> {

            // 创建生成新的证书文件弹窗
            NewKeyStoreConfigPanel configurable = new NewKeyStoreConfigPanel(project, this);

            // 打开弹窗
            configurable.show();
        });
    }

    /**
     * 检查证书配置信息的合法性，不合法抛异常
     *
     * @throws CertificateException 证书配置检查异常时，抛出
     */
    public void checkForm() throws CertificateException {
        try {

            // 检查证书秘钥文件路径
            checkKeyStorePath();

            // 检查证书秘钥文件秘钥
            commonConfigPanelVO.checkPassword(this.keyStorePasswordInput.getPassword(), CertificateBundle.message("certificate.please.insert.keyStorePassword"));

            // 检查证书秘钥文件秘钥正确性
            checkPassword();

            // 检查基础属性面板设置的证书配置
            commonConfigPanelVO.checkForm(CertificateManager.getAliasNameList(keystore));
        } catch (CertificateException | KeyStoreException e) {
            throw new CertificateException(e.getMessage(), CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * 回填创建的证书文件路径和密码
     *
     * @param path      证书文件路径
     * @param passdword 证书文件密码
     */
    public void backFillKeyStore(String path, String passdword) {
        this.keyStorePathInput.setText(path);
        this.keyStorePasswordInput.setText(passdword);
    }

    /**
     * 检查证书秘钥文件秘钥正确性
     *
     * @throws CertificateException 证书检查异常时，抛出
     */
    public void checkPassword() throws CertificateException {
        File file = new File(keyStorePathInput.getText());

        // 检查证书秘钥文件是否存在，如果不存在跳过
        if (!file.exists()) {

            // 清除之前读取的秘钥库
            keystore = null;
            return;
        }

        // 获取证书文件秘钥库
        this.keystore = CertificateManager.getKeyStore(keyStorePathInput.getText(), this.keyStorePasswordInput.getPassword());
    }

    /**
     * 检查完证书配置无误后创建证书
     *
     */
    public void prepareGenerateKey() {
        try {

            // 下发生成证书命令
            boolean result = CertificateManager.generateKeyOrCSR(getGenerateKeyCommand(), GENERATE_KEY);

            // 证书生成失败时，弹出错误提示弹窗
            if (!result) {
                Messages.showErrorDialog(CertificateBundle.message("generate.key.error"), CertificateBundle.message("generate.key.title"));
            } else {

                // 证书生成成功时，弹出提示弹窗
                Messages.showInfoMessage(String.format(Locale.ENGLISH, CertificateBundle.message("generate.key.success.info"), keyStorePathInput.getText()), CertificateBundle.message("generate.key.success.title"));
            }
        } catch (IOException | InterruptedException e) {
            LOGGER.error(e);
        }
    }

    /**
     * csr请求文件创建时，需要创建证书文件但不弹出成功提示
     *
     */
    public void prepareGenerateKeyForCSR() {
        try {

            // 下发生成证书命令
            boolean result = CertificateManager.generateKeyOrCSR(getGenerateKeyCommand(), GENERATE_KEY);

            // 证书生成失败时，弹出错误提示弹窗
            if (!result) {
                Messages.showErrorDialog(CertificateBundle.message("generate.key.error"), CertificateBundle.message("generate.key.title"));
            }
        } catch (IOException | InterruptedException e) {
            LOGGER.error(e);
        }
    }

    /**
     * 根据证书配置信息获取证书生成命令
     *
     */
    public Map<String, String> getGenerateKeyCommand() {

        // 设置生成证书所需要的参数
        Map<String, String> command = new HashMap<>();
        String aliasValue = commonConfigPanelVO.getAlias();
        String keyPassValue = commonConfigPanelVO.getKeyPass();
        String keyStoreFile = this.keyStorePathInput.getText();
        String keyStorePassword = new String(keyStorePasswordInput.getPassword());
        String dName = commonConfigPanelVO.getDName();
        command.put("-alias", aliasValue);
        command.put("-keyalg", "EC");
        command.put("-keysize", "256");
        command.put("-keypass", keyPassValue);
        command.put("-keystore", keyStoreFile);
        command.put("-storepass", keyStorePassword);
        command.put("-validity", commonConfigPanelVO.getValidity());
        command.put("-dname", dName);
        return command;
    }

    /**
     * 获取证书文件路径
     *
     * @return 证书文件路径
     */
    public String getKeyStoreFile() {
        return keyStorePathInput.getText();
    }

    /**
     * 获取证书文件密码
     *
     * @return 证书文件密码
     */
    public String getStorePass() {
        return new String(keyStorePasswordInput.getPassword());
    }

    /**
     * 清空所有输入框数据
     */
    public void clear() {

        // 清空证书秘钥文件路径输入框
        this.keyStorePathInput.setText(null);

        // 清空证书秘钥文件秘钥输入框
        this.keyStorePasswordInput.setText(null);

        // 清空基础属性面板所有输入框
        commonConfigPanelVO.clear();
    }

    /**
     * 检查证书秘钥文件路径
     *
     */
    private void checkKeyStorePath() throws CertificateException {

        // 检查空
        if (StringUtil.isEmpty(keyStorePathInput.getText())) {
            throw new CertificateException(CertificateBundle.message("certificate.please.insert.keyStorePath"), CertificateBundle.message("certificate.check.error"));
        }

        // 检查证书文件名称
        String keyStorePath = keyStorePathInput.getText();
        String keyStorePathName = keyStorePath.substring(keyStorePath.lastIndexOf(File.separator) + 1, keyStorePath.length());
        if (!REG_KEY_STORE_PATH.matcher(keyStorePathName).matches()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.keyStorePath"), CertificateBundle.message("certificate.check.error"));
        }

        // 检查证书文件路径是否合法且存在
        if (!new File(keyStorePath.substring(0, keyStorePath.lastIndexOf(File.separator) + 1)).exists()) {
            throw new CertificateException(CertificateBundle.message("certificate.check.keyStorePath.exist"), CertificateBundle.message("certificate.check.error"));
        }
    }

    /**
     * 获取alias
     *
     * @return alias
     */
    public String getAlias() {
        return this.commonConfigPanelVO.getAlias();
    }

    public String getDName() {
        return this.commonConfigPanelVO.getDName();
    }

    /**
     * 获取keyPass
     *
     * @return 返回keyPass
     */
    public String getKeyPass() {
        return this.commonConfigPanelVO.getKeyPass();
    }

    /**
     * 创建中心组件
     *
     * @return 返回页面
     */
    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return rootPanel;
    }

    /**
     * 创建平面底部组件
     *
     * @return 返回null
     */
    @Override
    protected JComponent createSouthPanel() {
        return null;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer >>> IMPORTANT!! <<< DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new BorderLayout(0, 0));
        contentPanel = new JPanel();
        contentPanel.setLayout(new GridLayoutManager(8, 12, new Insets(10, 10, 10, 10), -1, -1, false, false));
        rootPanel.add(contentPanel, BorderLayout.CENTER);
        contentPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        commonConfigPanel = new JPanel();
        commonConfigPanel.setLayout(new BorderLayout(0, 0));
        contentPanel.add(commonConfigPanel, new GridConstraints(4, 2, 1, 9, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
        keyStorePasswordInput = new JPasswordField();
        contentPanel.add(keyStorePasswordInput, new GridConstraints(2, 3, 1, 8, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, new Dimension(1, -1), new Dimension(150, -1), null, 0, false));
        final JLabel label1 = new JLabel();
        Font label1Font = this.$$$getFont$$$(null, -1, -1, label1.getFont());
        if (label1Font != null) label1.setFont(label1Font);
        label1.setText("Create a New Key");
        contentPanel.add(label1, new GridConstraints(3, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        chooseExistingKeyStoreButton = new JButton();
        chooseExistingKeyStoreButton.setText("Choose Existing");
        contentPanel.add(chooseExistingKeyStoreButton, new GridConstraints(1, 10, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer1 = new Spacer();
        contentPanel.add(spacer1, new GridConstraints(0, 11, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, new Dimension(20, -1), null, null, 0, false));
        final Spacer spacer2 = new Spacer();
        contentPanel.add(spacer2, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, new Dimension(20, -1), null, null, 0, false));
        cancelButton = new JButton();
        cancelButton.setText("Cancel");
        contentPanel.add(cancelButton, new GridConstraints(6, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        generateKeyButton = new JButton();
        generateKeyButton.setText("Generate Key");
        contentPanel.add(generateKeyButton, new GridConstraints(6, 10, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        generateKeyAndCSRButton = new JButton();
        generateKeyAndCSRButton.setText("Generate Key and CSR");
        contentPanel.add(generateKeyAndCSRButton, new GridConstraints(6, 9, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final Spacer spacer3 = new Spacer();
        contentPanel.add(spacer3, new GridConstraints(6, 3, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        final Spacer spacer4 = new Spacer();
        contentPanel.add(spacer4, new GridConstraints(6, 6, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null, 0, false));
        final Spacer spacer5 = new Spacer();
        contentPanel.add(spacer5, new GridConstraints(7, 11, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 10), null, null, 0, false));
        final Spacer spacer6 = new Spacer();
        contentPanel.add(spacer6, new GridConstraints(5, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, new Dimension(-1, 10), new Dimension(-1, 10), null, 0, false));
        newKeyStoreButton = new JButton();
        newKeyStoreButton.setMargin(new Insets(0, 20, 0, 20));
        newKeyStoreButton.setText("New");
        contentPanel.add(newKeyStoreButton, new GridConstraints(1, 9, 1, 1, GridConstraints.ANCHOR_EAST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        keyStorePathInput = new JTextField();
        contentPanel.add(keyStorePathInput, new GridConstraints(0, 3, 1, 8, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_FIXED, null, new Dimension(150, -1), null, 0, false));
        final JLabel label2 = new JLabel();
        label2.setText("Key Store Path (*.p12)");
        contentPanel.add(label2, new GridConstraints(0, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JLabel label3 = new JLabel();
        label3.setText("Key Store Password");
        contentPanel.add(label3, new GridConstraints(2, 1, 1, 2, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null, 0, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPanel.add(panel1, new GridConstraints(4, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0, false));
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        if (currentFont == null) return null;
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
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
