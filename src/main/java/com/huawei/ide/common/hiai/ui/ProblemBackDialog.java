/*
 * Shows a short HTML message in a fixed-size dialog that closes itself once it loses focus. Both
 * constructors build the editor pane with setupUI before buildDialog, which sizes the window from
 * the screen, makes the pane read-only HTML and installs link handling. Callers then pass HTML to
 * outText and call setVisible. The static show methods wrap the caller's text in a centred block,
 * place the dialog relative to the project's suggested parent window and open it.
 */
package com.huawei.ide.common.hiai.ui;

import com.huawei.ide.common.IdeProperties;
import com.huawei.ide.common.util.CommonUtils;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ex.WindowManagerEx;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ui.UIUtil;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.slf4j.Logger;

public class ProblemBackDialog extends JDialog {

    private static final Logger LOG = SecurityLoggerFactory.getLogger(ProblemBackDialog.class);

    private static final long serialVersionUID = 7166006159050826690L;

    protected JEditorPane editPane;

    protected JPanel rootPanel;

    /**
     * 构造方法
     *
     * @param title title
     */
    public ProblemBackDialog(String title) {
        // setupUI must run first because buildDialog configures editPane and installs rootPanel as
        // the content pane.
        setupUI();
        buildDialog(title, null);
    }

    /**
     * 构造方法
     *
     * @param title title
     */
    public ProblemBackDialog(String title, Dimension dimension) {
        setupUI();
        buildDialog(title, dimension);
    }

    /**
     * 在本工程下显示一般性消息弹框
     *
     * @param title   标题
     * @param content 内容
     * @param project 工程
     */
    public static void showCommonDialog(String title, String content, Project project) {
        ProblemBackDialog dialog = new ProblemBackDialog(title);
        dialog.setIconImage(Icons.getLogoImage().orElse(null));
        // This overrides the modal flag set in buildDialog, so this method returns right after
        // showing the dialog.
        dialog.setModal(false);
        // content is inserted as raw HTML, so any markup in it is rendered, below a 20 px top
        // margin.
        dialog.outText("<center><div style='margin-top:20px;'>" + content + "</div></center>");
        // Placing the dialog after construction replaces the owner-relative location chosen in
        // buildDialog.
        Window window = WindowManagerEx.getInstanceEx().suggestParentWindow(project);
        dialog.setLocationRelativeTo(window);
        dialog.setVisible(true);
    }

    /**
     * 显示一般性消息，带超链接的弹框
     *
     * @param project 工程
     */
    public static void showHyperlinkCommonDialog(Project project) {
        String color = "#666666";
        String clickColor = "#558FF1";
        // The dark theme swaps the grey text for white; the link colour stays blue in both themes.
        if (UIUtil.isUnderDarcula()) {
            color = "#FFFFFF";
        }
        StringBuilder urlStr = new StringBuilder();
        urlStr.append("<span style=\"color:" + color + "\">").append(MessageBundle.message("AI_APIENGINE_API_NOT_RELEASED"))
            .append("</span>");
        urlStr.append("<a style=\"color:" + clickColor + "\" href='")
            .append(IdeProperties.getProperty("hiai.developer.web.addr.null"))
            .append("'>");
        urlStr.append(MessageBundle.message("AI_APIENGINE_API_NOT_CLICK"));
        urlStr.append("</a>");
        urlStr.append("<span style=\"color:" + color + "\">")
            .append(MessageBundle.message("AI_APIENGINE_API_NOT_RELEASED_END"))
            .append("</span>");
        // This dialog stays modal, so setVisible below blocks until it is disposed, for example
        // when it loses focus.
        ProblemBackDialog dialog = new ProblemBackDialog(MessageBundle.message("AI_ATTENTION_DIALOG_TIP"));
        dialog.outText("<center><div style='margin-top:50px;'>" + urlStr.toString() + "</div></center>");
        Window window = WindowManagerEx.getInstanceEx().suggestParentWindow(project);
        dialog.setLocationRelativeTo(window);
        dialog.setVisible(true);
    }

    /**
     * 显示一般性消息，带超链接的弹框
     *
     * @param project 工程
     */
    public static void showHyperlinkCommonDialog(Project project, Dimension dimension, String error) {
        // dimension becomes the minimum window size, and error is inserted as raw HTML.
        ProblemBackDialog dialog = new ProblemBackDialog(MessageBundle.message("AI_ATTENTION_DIALOG_TIP"), dimension);
        dialog.outText("<center><div style='margin-top:16px;'>" + error + "</div></center>");
        Window window = WindowManagerEx.getInstanceEx().suggestParentWindow(project);
        dialog.setLocationRelativeTo(window);
        dialog.setVisible(true);
    }

    private void buildDialog(String title, Dimension minimumSize) {
        // 固定大小，局中
        this.setTitle(title);
        this.setModal(true);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension scrSize = toolkit.getScreenSize();
        // Without minimumSize the window takes 20% of each screen dimension, with a 320 x 190
        // floor; with one, it takes 16% x 12% and the caller's floor. On 1920x1080 that gives 384
        // x 216, or 307 x 129 enlarged to the given minimum, because a window smaller than its
        // minimum size grows to it.
        if (minimumSize == null) {
            int dialogWidth = (int) (scrSize.getWidth() * 0.2);
            int dialogHeight = (int) (scrSize.getHeight() * 0.2);
            this.setSize(dialogWidth, dialogHeight);
            this.setLocationRelativeTo(this.getOwner());
            this.setMinimumSize(new Dimension(320, 190));
        } else {
            int dialogWidth = (int) (scrSize.getWidth() * 0.16);
            int dialogHeight = (int) (scrSize.getHeight() * 0.12);
            this.setSize(dialogWidth, dialogHeight);
            this.setLocationRelativeTo(this.getOwner());
            this.setMinimumSize(minimumSize);
        }

        // The window cannot be resized, so the size chosen above is final.
        this.setResizable(false);
        this.setIconImage(com.huawei.ide.common.util.Icons.getLogoImage().orElse(null));

        editPane.setEditable(false);
        editPane.setContentType("text/html");
        editPane.addHyperlinkListener(e -> {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                try {
                    String url = e.getDescription();
                    // A description of exactly "email" opens the default mail client, addressed to
                    // the configured property; other descriptions open in the browser only if they
                    // are http or https URLs, and anything else is ignored.
                    if ("email".equals(url)) {
                        Desktop desktop = Desktop.getDesktop();
                        desktop.mail(new URI("mailto:" + IdeProperties.getProperty("hiai.developer.safe.not.permission.email")));
                    } else if (url.startsWith("https://") || url.startsWith("http://")) {
                        CommonUtils.openURL(url);
                    }
                } catch (URISyntaxException | IOException uriEx) {
                    // Bad URIs and mail-launch failures are only logged; the dialog stays open.
                    LOG.info(uriEx.getMessage());
                }
            }
        });
        setContentPane(rootPanel);
        // When the dialog loses focus, for instance because another window is clicked, it disposes
        // itself.
        this.addWindowListener(
            new WindowAdapter() {
                @Override
                public void windowDeactivated(WindowEvent e) {
                    super.windowDeactivated(e);
                    ProblemBackDialog.this.dispose();
                }
            });
    }

    public void outText(String result) {
        // Rendering is handed to CommonUtils.outText, with editPane as the target.
        CommonUtils.outText(result, editPane);
    }

    /**
     * setup ui.
     */
    private void setupUI() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.setOpaque(true);
        editPane = new JEditorPane();
        editPane.setOpaque(true);
        // editPane fills the single grid cell, with a preferred size of 150 x 50; the window size
        // from buildDialog sets the area it finally gets.
        rootPanel.add(editPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
            GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
            null, new Dimension(150, 50), null));
    }

    /**
     * Returns the root component.
     *
     * @return root component
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
