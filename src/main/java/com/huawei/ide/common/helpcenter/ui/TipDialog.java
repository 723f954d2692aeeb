/*
 * Shows a modal message box with an icon, a read-only line of text and one confirm button, and
 * blocks the caller until the box is closed. The constructor first builds the component tree
 * through $$$setupUI$$$, because every later step reads the contentPane, icon, tipContent and
 * buttonOK fields it assigns. It then fills in the title, icon and text, sizes the window to the
 * measured text width, and calls setVisible(true) last. loadButtonText turns an ampersand-marked
 * label into button text plus a keyboard mnemonic.
 */
package com.huawei.ide.common.helpcenter.ui;

import com.huawei.ide.common.util.Icons;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;

public class TipDialog extends JDialog {

    private static final long serialVersionUID = 8779029504244257937L;

    private JPanel contentPane;
    private JButton buttonOK;

    /**
     * Label in the top row, west of the text; it shows only the icon passed to the constructor,
     * since its text is set empty.
     */
    private JLabel icon;

    /**
     * Read-only text pane beside the icon; the pixel width of its text decides the dialog width.
     */
    private javax.swing.JTextPane tipContent;

    /**
     * constructor
     *
     * @param title title
     * @param Content content
     * @param tipIcon icon
     */
    public TipDialog(String title, String Content, Icon tipIcon) {
        $$$setupUI$$$();
        setTitle(title);
        // An empty Optional from getLogoImage passes null, so no custom window icon is set.
        setIconImage(Icons.getLogoImage().orElse(null));
        setContentPane(contentPane);
        // Because the dialog is modal, the setVisible(true) at the end blocks the constructor
        // until the dialog is disposed, so code after new TipDialog(...) runs only after the user
        // closes it.
        setModal(true);
        icon.setIcon(tipIcon);
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Dimension screenSize = toolkit.getScreenSize();
        int width = screenSize.width / 2;
        int height = screenSize.height / 2;
        // No size has been set yet, so getHeight and getWidth return 0 here; on a 1920x1080 screen
        // the top-left corner lands at (960 - 155, 540 - 65) = (805, 475).
        int selfHeight = this.getHeight();
        int selfWidth = this.getWidth();
        this.setLocation((width - selfWidth / 2) - 155, (height - selfHeight / 2) - 65);
        // The font has to be set before the size measurement below, which reads
        // tipContent.getFont().
        tipContent.setFont(new Font("Microsoft YaHei", Font.PLAIN, 12));
        tipContent.setText(Content);
        tipContent.setEditable(false);
        // OK disposes the dialog, which ends the modal block inside setVisible.
        buttonOK.addActionListener(e -> dispose());
        setResizable(false);

        // Closing through the title bar also disposes, rather than the JDialog default of only
        // hiding.
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        // Width is the pixel width of the whole text on one line plus 100, so text measuring 300
        // px gives a 400 x 130 window; the height stays 130 whatever the text length.
        setSize(tipContent.getFontMetrics(tipContent.getFont()).stringWidth(tipContent.getText()) + 100, 130);
        // This must stay last: on a modal dialog this call does not return until dispose runs.
        setVisible(true);
    }

    private void onCancel() {
        dispose();
    }

    /**
     * setup ui
     */
    private void $$$setupUI$$$() {
        // Builds a 3x3 grid: row 0 holds the icon and text panel in column 1 between two
        // horizontal spacers that centre it, row 1 a vertical spacer across all columns, and row 2
        // the OK button across all columns.
        contentPane = new JPanel();
        contentPane.setLayout(new GridLayoutManager(3, 3, new Insets(10, 10, 10, 10), -1, -1, false, false));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel1, new GridConstraints(1, 0, 1, 3, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        // This spacer wants to grow vertically, so extra height goes between the text and the
        // button row.
        final com.intellij.uiDesigner.core.Spacer spacer1 = new com.intellij.uiDesigner.core.Spacer();
        panel1.add(spacer1,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final javax.swing.JPanel panel2 = new JPanel();
        panel2.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel2, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final javax.swing.JPanel panel3 = new JPanel();
        panel3.setLayout(new GridLayoutManager(1, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel2.add(panel3, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        buttonOK = new JButton();
        // The label text comes from the messages/MessageBundle resource; ResourceBundle.getString
        // throws MissingResourceException if LOGIN_OK is absent, which aborts construction.
        this.loadButtonText(buttonOK, ResourceBundle.getBundle("messages/MessageBundle").getString("LOGIN_OK"));
        panel3.add(buttonOK, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        final javax.swing.JPanel panel4 = new JPanel();
        panel4.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        contentPane.add(panel4, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
        icon = new JLabel();
        icon.setText("");
        panel4.add(icon, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
        tipContent = new JTextPane();
        panel4.add(tipContent,
                new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer2 = new com.intellij.uiDesigner.core.Spacer();
        contentPane.add(spacer2,
                new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        final com.intellij.uiDesigner.core.Spacer spacer3 = new com.intellij.uiDesigner.core.Spacer();
        contentPane.add(spacer3,
                new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                        GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * Returns the root component of the dialog
     *
     * @return current root component
     */
    public JComponent $$$getRootComponent$$$() {
        return contentPane;
    }

    /**
     * Removes ampersand markers from text and makes the character after the first single ampersand
     * the mnemonic; a doubled ampersand gives a literal one. For example, "&OK" shows "OK" with
     * mnemonic O at index 0, "A&&B" shows "A&B" with no mnemonic, and "&Yes &No" shows "Yes No"
     * with only Y as mnemonic.
     */
    private void loadButtonText(final AbstractButton button, final String text) {
        StringBuffer result = new StringBuffer();
        int mnemonicIndex = -1;
        char mnemonic = 0;
        boolean mnemonicFound = false;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                // Step past the marker to the character it marks; a trailing ampersand has nothing
                // after it and is dropped by the break.
                i++;
                if (i == text.length()) {
                    break;
                }
                if (!mnemonicFound) {
                    if (text.charAt(i) != '&') {
                        mnemonicFound = true;
                        mnemonic = text.charAt(i);
                        // This is the index in the output rather than the input, so ampersands
                        // removed earlier do not shift the underline.
                        mnemonicIndex = result.length();
                    }
                }
            }
            result.append(text.charAt(i));
        }
        button.setText(result.toString());
        if (mnemonicFound) {
            button.setMnemonic(mnemonic);
            button.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }
}
