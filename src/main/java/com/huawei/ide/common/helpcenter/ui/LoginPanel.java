package com.huawei.ide.common.helpcenter.ui;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.aisdk.base.utils.StyleUtils;
import com.huawei.ide.common.helpcenter.service.HiAiLoginService;
import com.huawei.ide.common.util.AIBgPanel;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.ImageUtils;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.view.ModuleView;
import com.huawei.ide.view.ModuleViewListener;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

public class LoginPanel implements ChangeUIComponent, ModuleView {
    private enum PNGPath {
        // 背景图片
        AI_MODEL_BTN_NOR_PNG("/icons/hiai/emui_ai_assistant/ai_model_btn_nor.png"),
        ;
        private String value;

        PNGPath(String value) {
            this.value = value;
        }
    }

    private JPanel rootPanel;
    private JLabel logoText;
    private JLabel appScan;
    private JTextPane ideaDescript;
    private JLabel scanImagge;
    private JLabel loginIn;
    private JLabel register;
    private JPanel loginPanel;
    private JPanel registerPanel;
    private Project project;
    private BufferedImage btnNor;
    private AIBgPanel aiLoginBgPanel;
    private AIBgPanel aiRegisterBgPanel;


    public LoginPanel(Project project) {
        this.project = project;
        $$$setupUI$$$();
        initView();
        bindClickEvent();
        ChangeUIComponent.addUI(project,this);
    }

    /**
     *    初始化控件
     *    给控件设置图片
     */
    private void initView() {

        aiLoginBgPanel = new AIBgPanel();
        aiRegisterBgPanel = new AIBgPanel();
        // 获取按钮背景图片
        btnNor = (BufferedImage) ImageUtils.getBufferImageFromResources(PNGPath.AI_MODEL_BTN_NOR_PNG.value).orElse(null);

        // 设置标题样式
        logoText.setText(MessageBundle.message("LOGO_LOGIN"));
        logoText.setFont(StyleUtils.BOLD24FONT);
        logoText.setBorder(new EmptyBorder(12, 0, 0 ,0));

        // 设置统一权益描述文字
        ideaDescript.setText(MessageBundle.message("IDE_DESCRIPTION"));
        ideaDescript.setFont(StyleUtils.PLAIN12FONT);
        ideaDescript.setEnabled(false);
        ideaDescript.setOpaque(false);

        // 设置扫描图片
        ImageIcon imageIcon = new ImageIcon(Icons.GET_SCAN.getScaledInstance(137, 137, Image.SCALE_DEFAULT));
        scanImagge.setIcon(imageIcon);

        // 设置扫码文字
        appScan.setText(MessageBundle.message("APP_SCAN"));
        appScan.setFont(StyleUtils.PLAIN14FONT);
        appScan.setBorder(new EmptyBorder(20, 0, 0, 0));

        // 设置登录按钮
        loginIn.setForeground(Color.WHITE);
        loginIn.setText(MessageBundle.message("USER_LOGIN"));
        loginIn.setFont(StyleUtils.PLAIN14FONT);

        // 设置注册账号
        register.setText(MessageBundle.message("IMMEDIATELY_REGISTER"));
        register.setForeground(Color.WHITE);
        register.setFont(StyleUtils.PLAIN14FONT);

        // 设置界面背景图
        setBackUI();
    }

    /**
     *   给面板设置背景图
     */
    private void setBackUI() {

        aiLoginBgPanel.setOpaque(false);
        aiLoginBgPanel.setLayout(new BorderLayout());
        aiLoginBgPanel.setBgImage(btnNor);
        aiLoginBgPanel.repaint();
        loginIn.setOpaque(false);
        loginIn.setBorder(null);
        aiLoginBgPanel.add(loginIn, BorderLayout.CENTER);

        loginPanel.setBorder(new EmptyBorder(88, 0, 0, 0));
        loginPanel.remove(loginIn);
        loginPanel.add(aiLoginBgPanel);

        aiRegisterBgPanel.setOpaque(false);
        aiRegisterBgPanel.setLayout(new BorderLayout());
        aiRegisterBgPanel.setBgImage(btnNor);
        aiRegisterBgPanel.repaint();
        register.setOpaque(false);
        register.setBorder(null);
        aiRegisterBgPanel.add(register, BorderLayout.CENTER);

        registerPanel.setBorder(new EmptyBorder(20, 0, 0, 0));
        registerPanel.remove(register);
        registerPanel.add(aiRegisterBgPanel);
    }

    /**
     *  给按钮绑定点击事件
     */
    private void bindClickEvent() {

        loginIn.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent mouseEvent) {
                super.mouseClicked(mouseEvent);
                if (!HiAiLoginService.getLoginFlag()) {
                    HiAiLoginService hiAILoginService = HiAiLoginService.getInstance(project);
                    hiAILoginService.vmallLogin();
                    if(HiAiLoginService.getLoginFlag() || HiAiLoginService.getCancel()) {
                        HiAiLoginService.setCancel(false);
                    }
                }
            }
        });

        register.addMouseListener(new MyMouseAdapter());
    }

    private static class MyMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            super.mouseClicked(mouseEvent);

        }
    }

    @Override
    public void changeUI() {
    }

    public Component getRoot() {
        return rootPanel;
    }

    @Override
    public ModuleViewListener getModuleViewListener() {
        return null;
    }

    @Override
    public void addModuleViewListener(ModuleViewListener listener) {

    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final JScrollPane scrollPane1 = new JScrollPane();
        rootPanel.add(scrollPane1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, null));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(5, 1, new Insets(64, 0, 0, 0), -1, -1, false, false));
        scrollPane1.setViewportView(panel1);
        final JLabel label1 = new JLabel();
        label1.setIcon(new ImageIcon(getClass().getResource("/icons/hiai/emui_ai_assistant/login_logo.png")));
        label1.setText("");
        panel1.add(label1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        logoText = new JLabel();
        logoText.setText("Label");
        panel1.add(logoText, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(30, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        ideaDescript = new JTextPane();
        panel2.add(ideaDescript, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(300, -1), new Dimension(300, -1), new Dimension(300, -1)));
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(2, 1, new Insets(48, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel3, new GridConstraints(3, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        scanImagge = new JLabel();
        scanImagge.setText("");
        panel3.add(scanImagge, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        appScan = new JLabel();
        appScan.setText("Label");
        panel3.add(appScan, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel4, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        loginPanel = new JPanel();
        loginPanel.setLayout(new BorderLayout(0, 0));
        panel4.add(loginPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        loginIn = new JLabel();
        loginIn.setHorizontalAlignment(0);
        loginIn.setHorizontalTextPosition(0);
        loginIn.setText("Label");
        loginPanel.add(loginIn, BorderLayout.CENTER);
        registerPanel = new JPanel();
        registerPanel.setLayout(new BorderLayout(0, 0));
        panel4.add(registerPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        register = new JLabel();
        register.setHorizontalAlignment(0);
        register.setHorizontalTextPosition(0);
        register.setText("Label");
        registerPanel.add(register, BorderLayout.CENTER);
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

}
