/*
 * Shows a modal, fixed-size dialog whose title is the constructor argument and whose only content
 * is an editable pane set up for HTML. The constructor first builds the panel tree in
 * $$$setupUI$$$. buildDialog then sizes the window to a share of the screen and installs that
 * panel as the content pane, so setup must run before buildDialog.
 */
package com.huawei.ide.core.version;

import com.huawei.ide.common.util.Icons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

public class VersionDialog extends JDialog {
    /**
     * 页面宽度
     */
    private static final int SCREEN_WIDTH = 320;

    /**
     * 页面高度
     */
    private static final int SCREEN_HEIGHT = 190;

    /**
     * 设置页面显示比例
     */
    private static final double RATE = 0.15;

    private JPanel rootPanel;

    private JEditorPane editPane;

    public VersionDialog(String message) {
        super();

        $$$setupUI$$$();

        buildDialog(message);
    }

    /**
     * 设置弹窗属性
     *
     * @param message 弹窗标题
     */
    private void buildDialog(String message) {
        setTitle(message);

        setModal(true);

        Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
        // Each side is 15% of the screen. On a 1920x1080 screen this gives 288x162, which the
        // minimum size set below raises to 320x190.
        int width = (int) (size.getWidth() * RATE);
        int height = (int) (size.getHeight() * RATE);

        setSize(width, height);
        setLocationRelativeTo(this.getOwner());
        setMinimumSize(new Dimension(SCREEN_WIDTH, SCREEN_HEIGHT));
        setResizable(false);
        setIconImage((Image) Icons.getLogoImage().orElse(null));

        // setContentType replaces the pane's document, so switching here from the plain text
        // chosen in setup to HTML clears any text set before it.
        if (editPane != null) {
            editPane.setEditable(true);
            editPane.setContentType("text/html");
        }
        if (rootPanel != null) {
            this.setContentPane(rootPanel);
        }
    }

    private void $$$setupUI$$$() {
        rootPanel = new JPanel();
        // One cell with zero insets, so the editor pane fills the whole dialog.
        rootPanel.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        rootPanel.setDoubleBuffered(true);
        rootPanel.setEnabled(true);
        editPane = new JEditorPane();
        editPane.setContentType("text/plain");
        editPane.setEditable(true);
        editPane.setEnabled(true);
        rootPanel.add(editPane, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, new Dimension(150, 50), null));
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }
}
