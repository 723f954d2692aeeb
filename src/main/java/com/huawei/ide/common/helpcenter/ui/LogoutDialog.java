package com.huawei.ide.common.helpcenter.ui;

import com.huawei.ide.common.CommonProperties;
import com.huawei.ide.common.aisdk.adapter.HandMouseAdapter;
import com.huawei.ide.common.aisdk.base.utils.StyleUtils;
import com.huawei.ide.common.helpcenter.service.HiAILogOut;
import com.huawei.ide.common.login.LogSubject;
import com.huawei.ide.common.login.LogoutObserver;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.Log;
import com.huawei.ide.common.util.MessageBundle;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Disposer;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.Nullable;

/**
 * 登录成功后注销弹出框
 *
 */
public class LogoutDialog extends DialogWrapper {

    private static HashMap<Project,HiAILogOut> hashMap = new HashMap<>();


    private static Color blackColor = Color.decode("#333840");

    private static Color titleNameLightColor = Color.decode("#212121");

    private static Color titleNameColor = new Color(255, 255, 255, 128);

    private static Color cancelLightLineColor = Color.decode("#999999");

    private static HiAILogOut hiAILogOut;

    private static Project hiaiProject;

    private JPanel contentPane;

    private JLabel buttonOK;

    private JLabel buttonCancel;

    private JLabel questionLable;

    private JPanel bottomButonPanel;

    private JLabel dialogoIcon;

    private JLabel titleName;

    private JLabel closeDialog;

    private JPanel logoPanel;

    private JPanel centerPanel;

    private int dialogX;

    private int dialogY;

    private Project project;

    private LogoutObserver logoutObserver;

    private LoggedDialog loggedDialog;


    public LogoutDialog(LoggedDialog loggedDialog, Project project, LogoutObserver logoutObserver) {
        super(project);
        this.project = project;
        this.loggedDialog = loggedDialog;
        this.logoutObserver = logoutObserver;
        $$$setupUI$$$();
        initPanel();
        this.initDialogSeize();
        this.setModal(true);

        initListener();
        init();
        this.getWindow().setAlwaysOnTop(true);
        getContentPanel().setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * 设置面板内容
     *
     */
    private void initPanel() {

        titleName.setText(MessageBundle.message("LOGIN_CONFIRM_QUIT"));
        titleName.setFont(StyleUtils.PLAIN16FONT);

        buttonCancel.setText(MessageBundle.message("CANCEL"));
        buttonCancel.setFont(StyleUtils.PLAIN14FONT);

        buttonOK.setFont(StyleUtils.PLAIN14FONT);
        buttonOK.setText(MessageBundle.message("LOGIN_OK"));
        buttonOK.setBackground(Color.decode("#0076FF"));
        buttonOK.setForeground(Color.WHITE);
        buttonOK.setOpaque(true);

        logoPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 20));

        bottomButonPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 32, 20));

        buttonCancel.setSize(96, 32);
        buttonCancel.setPreferredSize(new Dimension(96,32));
        buttonOK.setSize(96, 32);
        buttonOK.setPreferredSize(new Dimension(96,32));

        questionLable.setFont(StyleUtils.PLAIN18FONT);
        questionLable.setText(MessageBundle.message("LOGIN_QA_QUESTION"));

        closeDialog.setIcon(Icons.CLOSE_LOGGED_DIALOG);

        contentPane.setBorder(BorderFactory.createLineBorder(Color.decode("#999999"), 1));

        if (Boolean.valueOf(CommonProperties.getProperty("arkbuilder.flag"))) {
            dialogoIcon.setIcon(Icons.LOGOUT_LOGO);
        } else {
            dialogoIcon.setIcon(Icons.CUSTOM_LOGO);
        }

        setStyle();
    }

    /**
     * 根据不同主题设置风格
     *
     */
    private void setStyle() {
        if (UIUtil.isUnderDarcula()) {
            logoPanel.setBackground(Color.decode("#292D33"));
            titleName.setForeground(Color.decode("#FFFFFF"));
            questionLable.setForeground(Color.decode("#FFFFFF"));
            buttonCancel.setForeground(Color.decode("#FFFFFF"));
            buttonCancel.setBorder(BorderFactory.createLineBorder(cancelLightLineColor, 1));
        } else {
            logoPanel.setBackground(Color.decode("#F2F2F2"));
            titleName.setForeground(titleNameLightColor);
            questionLable.setForeground(titleNameLightColor);
            buttonCancel.setForeground(titleNameLightColor);
            buttonCancel.setBorder(BorderFactory.createLineBorder(cancelLightLineColor, 1));


        }
    }

    /**
     * 添加点击事件
     *
     */
    private void initListener() {
        buttonOK.addMouseListener(new HandMouseAdapter() {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 5722285672518275056L;

            @Override
            public void mouseClicked(MouseEvent event) {
                super.mouseClicked(event);
                onOK();
            }
        });

        buttonCancel.addMouseListener(new HandMouseAdapter() {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 7967431447838386391L;

            @Override
            public void mouseClicked(MouseEvent event) {
                super.mouseClicked(event);
                dispose();
            }
        });

        closeDialog.addMouseListener(new HandMouseAdapter() {

            /**
             * serialVersionUID
             */
            private static final long serialVersionUID = 7040771319692435395L;

            @Override
            public void mouseClicked(MouseEvent event) {
                super.mouseClicked(event);
                dispose();
            }
        });
        contentPane.addMouseListener(new MouseAdapter() {

            @Override

            public void mousePressed(MouseEvent e) {

                dialogX = e.getX();

                dialogY = e.getY();

            }

        });
        contentPane.addMouseMotionListener(new MouseMotionAdapter() {

            @Override

            public void mouseDragged(MouseEvent e) {

                int left = getLocation().x;

                int top = getLocation().y;

                setLocation(left + e.getX() - dialogX, top + e.getY() - dialogY);

            }

        });
    }

    /**
     * 初始化dialog外形：无边框并且置于屏幕正中央
     *
     */
    private void initDialogSeize() {
        this.setUndecorated(true);
        this.setModal(true);
        this.setSize(480, 248);

        final Dimension daggerDimension = new Dimension(480, 248);
        final Dimension daggerMinDimension = new Dimension(480, 248);
        contentPane.setPreferredSize(daggerDimension);
        contentPane.setMaximumSize(daggerMinDimension);

        final Dimension screenDimension = Toolkit.getDefaultToolkit().getScreenSize();
        final int screenX = screenDimension.width;
        final int screenY = screenDimension.height;
        final int dialogX = getSize().width;
        final int dialogY = getSize().height;
        this.setLocation(screenX / 2 - dialogX / 2, screenY / 2 - dialogY / 2);
    }

    @Override
    protected JComponent createSouthPanel() {
        return null;
    }

    public static void unregisterToolWindows() {
    }


    /**
     * 注销成功并推出当前窗口
     *
     */
    private void onOK() {
        LogSubject.handleLogout(project);
        LogSubject.removeObserver();
        if(logoutObserver != null) {
            logoutObserver.logout();
        }

        for(Map.Entry<Project, HiAILogOut> ent : hashMap.entrySet()) {
            HiAILogOut logOut = ent.getValue();
            if(logOut != null) {
                logOut.getLogOut();
            }
        }
        deleteLoginProperties();
        loggedDialog.doCancelAction();
        this.dispose();
    }

    /**
     * 删除本地登录存储信息
     *
     */
    private void deleteLoginProperties() {
        String path = PathManager.getOptionsPath() + File.separator + "login.properties";
        File file = new File(path);
        if (file.exists()) {
            final boolean delete = file.delete();
            Log.info("file is delete:" + delete);
        }
    }

    public static void outLogin(HiAILogOut logOut,Project project) {
        hiAILogOut = logOut;
        hiaiProject = project;
        if (!hashMap.containsKey(project)) {
            Disposer.register(project, () -> {
                hashMap.remove(project);
                if (hiaiProject == project) {
                    hiaiProject = null;
                    hiAILogOut = null;
                }
            });
        }
        hashMap.put(hiaiProject,hiAILogOut);
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        return contentPane;
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     * >>> IMPORTANT!! <<<
     * DO NOT edit this method OR call it in your code!
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.setMinimumSize(new Dimension(480, 248));
        contentPane.setPreferredSize(new Dimension(480, 248));
        logoPanel = new JPanel();
        logoPanel.setLayout(new GridLayoutManager(1, 4, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(logoPanel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_NORTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, new Dimension(-1, 40), new Dimension(-1, 40), new Dimension(-1, 40)));
        dialogoIcon = new JLabel();
        dialogoIcon.setText("");
        logoPanel.add(dialogoIcon, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer1 = new Spacer();
        logoPanel.add(spacer1, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        titleName = new JLabel();
        titleName.setText("Label");
        logoPanel.add(titleName, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        closeDialog = new JLabel();
        closeDialog.setText("");
        logoPanel.add(closeDialog, new GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        centerPanel = new JPanel();
        centerPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(centerPanel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        questionLable = new JLabel();
        questionLable.setText("Label");
        centerPanel.add(questionLable, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        bottomButonPanel = new JPanel();
        bottomButonPanel.setLayout(new GridLayoutManager(1, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(bottomButonPanel, new GridConstraints(2, 0, 1, 1, GridConstraints.ANCHOR_SOUTH, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        buttonOK = new JLabel();
        buttonOK.setHorizontalAlignment(0);
        buttonOK.setHorizontalTextPosition(0);
        buttonOK.setText("Label");
        bottomButonPanel.add(buttonOK, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final Spacer spacer2 = new Spacer();
        bottomButonPanel.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        buttonCancel = new JLabel();
        buttonCancel.setHorizontalAlignment(0);
        buttonCancel.setHorizontalTextPosition(0);
        buttonCancel.setText("Label");
        bottomButonPanel.add(buttonCancel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
