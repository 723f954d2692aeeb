/*
 * Presents a modal privacy notice whose HTML text comes from a classpath template and whose only
 * choices are two clickable labels, Agree and Reject and Exit. The constructor builds the
 * components with $$$setupUI$$$, then sizes, styles, loads and wires them, and calls the wrapper's
 * init() near the end because init() pulls in createCenterPanel and createSouthPanel, which need
 * the built contentPane. Agree, Reject, and a cancel while LoginAccount has not agreed all go
 * through setBtnListener, which traces the choice, disposes the dialog and reports the outcome to
 * the caller's PrivateStateListener.
 */
package com.huawei.ide.common.hiai.ui;

import com.alibaba.fastjson.JSONObject;
import com.huawei.ide.common.LoginAccount;
import com.huawei.ide.common.Plugin;
import com.huawei.ide.common.aisdk.base.utils.StyleUtils;
import com.huawei.ide.common.privacy.PrivateStateListener;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.TmsUtils;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.huawei.ide.common.util.trace.TraceUtils;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.net.URL;
import java.util.Optional;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.event.HyperlinkEvent;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

public class HuaweiTip extends DialogWrapper {

    private static final Logger LOG = SecurityLoggerFactory.getLogger(HuaweiTip.class);

    /**
     * Opaque white, used for the label borders in the dark theme.
     */
    private static final Color DISAGREE_LINE = new Color(Color.WHITE.getRed(), Color.WHITE.getGreen(),
            Color.WHITE.getBlue(), Color.WHITE.getAlpha());

    /**
     * Grey label border for the light theme.
     */
    private static final Color DISAGREE_LIGHT_LINE = Color.decode("#999999");

    private static final Color TITLE_NAME_COLOR = Color.decode("#212121");

    /**
     * Classpath location of the HTML notice loaded into editPane; if it cannot be found, the pane
     * stays empty.
     */
    private static final String HUAWEI_PRIVACY_ONE = "template/HuaweiPrivacy-one-en.html";
    private Plugin plugin;
    private JPanel contentPane;

    private JEditorPane editPane;
    private JScrollPane jScrollPane;
    private JLabel disagreeLabel;

    private JLabel agreeLabel;

    private JLabel textLabel;

    private String path;

    private Project project;

    /**
     * Receives true after Agree, and false after Reject or after a cancel made before agreement;
     * setBtnListener calls it once per choice.
     */
    private PrivateStateListener privateStateListener;

    /**
     * 构造方法
     *
     * @param project 工程
     */
    public HuaweiTip(Project project, String path, PrivateStateListener privateStateListener) {
        super(project);
        // Creates every component field; each of the following steps dereferences them.
        $$$setupUI$$$();
        plugin = Plugin.getInstance();
        this.privateStateListener = privateStateListener;
        this.path = path;
        this.project = project;
        initDialogSize();
        initPanel();
        editPane.setBackground(contentPane.getBackground());
        editPane.setContentType("text/html");
        editPane.setEditable(false);
        initData();
        initEvent();

        init();
        // An empty border on the wrapper's content panel removes the padding around contentPane.
        getContentPanel().setBorder(BorderFactory.createEmptyBorder());
    }

    /**
     * Resolves the template through this class's class loader; a null loader or a missing resource
     * leaves the pane empty without error.
     */
    private void initData() {
        try {
            ClassLoader classLoader = this.getClass().getClassLoader();
            URL pathFile = null;
            if (classLoader != null) {
                pathFile = classLoader.getResource(HUAWEI_PRIVACY_ONE);
            }
            if (pathFile != null) {
                editPane.setPage(pathFile);
            }
        } catch (IOException e) {
            // A failed page load is only logged, so the dialog still opens, with no notice text.
            LOG.info(e.getMessage());
        }
    }

    private void initPanel() {
        // Replaces the "Label" placeholder text set in $$$setupUI$$$.
        textLabel.setText("Please read and accept these terms and conditions.Scroll down for full text:");
        getWindow().setIconImage(Icons.IMAGE_LOGO);
        setTitle("DevEco Studio Privacy Notice");
        textLabel.setFont(StyleUtils.PLAIN12FONT);
        // Both labels get a preferred size of 115 x 25 so that their bordered boxes match.
        disagreeLabel.setPreferredSize(new Dimension(115, 25));
        disagreeLabel.setMinimumSize(new Dimension(115, 25));

        agreeLabel.setPreferredSize(new Dimension(115, 25));
        agreeLabel.setMinimumSize(new Dimension(75, 25));
        // Styling reads the theme once, at construction; a later theme switch does not restyle
        // this dialog.
        setStyle();
    }

    private void setStyle() {
        // Dark theme: white text and white 1 px label borders inside a dark grey frame; otherwise
        // near-black text with grey borders and a light grey frame.
        if (UIUtil.isUnderDarcula()) {
            disagreeLabel.setForeground(Color.decode("#FFFFFF"));
            disagreeLabel.setBorder(BorderFactory.createLineBorder(DISAGREE_LINE, 1));
            agreeLabel.setForeground(Color.decode("#FFFFFF"));
            agreeLabel.setBorder(BorderFactory.createLineBorder(DISAGREE_LINE, 1));
            contentPane.setBorder(BorderFactory.createLineBorder(Color.decode("#474F59"), 1));
            jScrollPane.setBorder(BorderFactory.createLineBorder(Color.decode("#474F59"), 1));
        } else {
            disagreeLabel.setForeground(TITLE_NAME_COLOR);
            disagreeLabel.setBorder(BorderFactory.createLineBorder(DISAGREE_LIGHT_LINE, 1));
            agreeLabel.setForeground(TITLE_NAME_COLOR);
            agreeLabel.setBorder(BorderFactory.createLineBorder(DISAGREE_LIGHT_LINE, 1));
            contentPane.setBorder(BorderFactory.createLineBorder(Color.decode("#B3B3B3"), 1));
            jScrollPane.setBorder(BorderFactory.createLineBorder(Color.decode("#B3B3B3"), 1));
        }
    }

    /**
     * 创建主面板
     *
     * @return 主面板
     */
    @Override
    @Nullable
    protected JComponent createCenterPanel() {
        return contentPane;
    }

    @Override
    protected JComponent createSouthPanel() {
        // Supplying no south panel leaves out the wrapper's standard button row, so the two labels
        // inside contentPane are the only choices.
        return getOptionalNullValue().orElse(null);
    }

    private Optional<JComponent> getOptionalNullValue() {
        return Optional.empty();
    }

    @Override
    public void doCancelAction() {
        if (!LoginAccount.getInstance().isAgree()) {
            setBtnListener("reject", false);
            LoginAccount.getInstance().setAgree(false);
        }
        dispose();
    }

    private void initEvent() {
        // MouseListener needs all five methods; only a click does anything.
        agreeLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                HuaweiTip.this.dispose();
                // Plugin agreement is stored before setBtnListener reports true, so the listener
                // already sees it.
                plugin.setAgree(true);
                setBtnListener("agree", true);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        disagreeLabel.addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Reject only reports false; unlike Agree, it does not change the plugin's agree
                // flag.
                setBtnListener("reject", false);
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

        // Only an activated link whose href is exactly "detail" does anything: it asks TmsUtils
        // for the "latest" privacy content for this project. Other links are ignored, and the
        // dialog stays open.
        editPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                String event = e.getDescription();
                if ("detail".equals(event)) {
                    TmsUtils.getInstance(project).setPrivateContent("latest");
                }
            }
        });
    }

    /**
     * state is both the key and the value of the traced JSON, so "reject" traces
     * {"reject":"reject"}. The dialog is disposed before the listener runs, so it is already
     * closed when the listener acts.
     */
    private void setBtnListener(String state, boolean availableLogin) {
        JSONObject obj = new JSONObject();
        obj.put(state, state);
        TraceUtils.trace("Huawei Privacy", obj.toString());
        dispose();
        privateStateListener.getAgreeState(availableLogin);
    }

    /**
     * Fixes contentPane at 470 x 430 and centres the window by that size; on a 1920x1080 screen
     * the location is (960 - 235, 540 - 215) = (725, 325).
     */
    private void initDialogSize() {
        setModal(true);
        setUndecorated(false);

        // 获得屏幕宽高
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        contentPane.setPreferredSize(new Dimension(470, 430));
        contentPane.setMinimumSize(new Dimension(470, 430));

        int screenWidth = screenSize.width;
        int screenHeight = screenSize.height;

        int windowWidth = contentPane.getPreferredSize().width;
        int windowHeight = contentPane.getPreferredSize().height;

        // 设置输入框居中
        this.setLocation(screenWidth / 2 - windowWidth / 2, screenHeight / 2 - windowHeight / 2);
    }

    /**
     * setup ui.
     */
    private void $$$setupUI$$$() {
        // A 1x1 grid wraps a BorderLayout panel. Its SOUTH holds a right-aligned flow of the
        // Reject label, a spacer and the Agree label, and its CENTER is a two-row grid with
        // textLabel above a scroll pane around editPane.
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        contentPane.add(panel1, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 2, new Insets(0, 0, 10, 10), 0, 0, false, false));
        panel1.add(panel2, BorderLayout.SOUTH);
        final JPanel panel3 = new JPanel();
        panel3.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
        panel2.add(panel3, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        disagreeLabel = new JLabel();
        // 0 is SwingConstants.CENTER, which centres the text inside the label's bordered box.
        disagreeLabel.setHorizontalAlignment(0);
        disagreeLabel.setHorizontalTextPosition(0);
        disagreeLabel.setText("Reject and Exit");
        panel3.add(disagreeLabel);
        final Spacer spacer1 = new Spacer();
        panel3.add(spacer1);
        agreeLabel = new JLabel();
        agreeLabel.setHorizontalAlignment(0);
        agreeLabel.setHorizontalTextPosition(0);
        agreeLabel.setText("Agree");
        panel3.add(agreeLabel);
        final JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 1, new Insets(10, 10, 0, 10), -1, -1, false, false));
        panel1.add(panel4, BorderLayout.CENTER);
        jScrollPane = new JScrollPane();
        // Only the scroll pane wants to grow, so extra space goes to the notice text.
        panel4.add(jScrollPane, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        editPane = new JTextPane();
        editPane.setContentType("text/html");
        jScrollPane.setViewportView(editPane);
        textLabel = new JLabel();
        textLabel.setText("Label");
        panel4.add(textLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    }

    /**
     * Returns the root component.
     *
     * @return root component
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }
}
