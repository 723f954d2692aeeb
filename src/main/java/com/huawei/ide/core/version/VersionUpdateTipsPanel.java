/*
 * Builds the body of the update dialog: a logo, a headline, a two-row grid of current and new
 * version, and an HTML pane whose link writes the change notes to a text file and opens it. The
 * constructor lays out the components in $$$setupUI$$$ and then sets the logo icon. setValue must
 * be called next to replace the placeholder texts and attach the link handler, and getComponent
 * hands back the outer panel that a dialog embeds. changeUI re-applies the logo icon.
 */
package com.huawei.ide.core.version;

import com.huawei.ide.common.ChangeUIComponent;
import com.huawei.ide.common.util.Icons;
import com.huawei.ide.common.util.MessageBundle;
import com.huawei.ide.common.util.VersionUtil;
import com.huawei.ide.common.util.log.SecurityLoggerFactory;
import com.intellij.ui.ColorUtil;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;

public class VersionUpdateTipsPanel extends JPanel implements ChangeUIComponent {
    private static final Logger LOG = SecurityLoggerFactory.getLogger(VersionUpdateTipsPanel.class);

    private static final long serialVersionUID = 2682097884481676732L;

    /**
     * Outer panel returned by getComponent and $$$getRootComponent$$$. The other fields are its
     * children, and all of them are created in $$$setupUI$$$.
     */
    private JPanel myPanel;
    private JLabel myCurrentVersion;
    private JLabel myNewVersion;
    private JEditorPane updateInfoMessage;
    private JLabel myCurrentVersionLabel;
    private JLabel myNewVersionLabel;
    private JLabel myUpdateMessage;
    private JLabel myLogo;

    protected VersionUpdateTipsPanel() {
        $$$setupUI$$$();
        setBackgroundColor();
    }

    /**
     * 设置弹窗内容
     */
    public void setValue(String newVersion, String changeString) {
        // The HTML body gets the panel's own background as a hex color so the pane blends into the
        // dialog. The visible text comes from the message bundle, and any link in it is routed to
        // handle.
        Color bg = UIUtil.getPanelBackground();
        StringBuffer message = new StringBuffer();
        message.append("<html><head><style>body {" + "background: #"
                + ColorUtil.toHex(bg) + ";}</style></head><body>")
                .append(MessageBundle.message("AI_NEW_VERSION_UPDATE_INFO")).append("</body></html>");
        updateInfoMessage.setText(message.toString());
        updateInfoMessage.setCaretPosition(0); // Scroll to the top
        updateInfoMessage.setEditable(false);
        // The listener captures changeString, so the notes written to file are the ones passed to
        // this call.
        updateInfoMessage.addHyperlinkListener(hyperlinkEvent -> handle(changeString, hyperlinkEvent));
        updateInfoMessage.setBorder(BorderFactory.createEmptyBorder());
        updateInfoMessage.setBackground(bg);
        myUpdateMessage.setText(MessageBundle.message("AI_NEW_VERSION_AVAILABLE"));
        // The current version is read from VersionUtil here, while the new version arrives already
        // formatted by the caller.
        myCurrentVersion.setText("V. " + VersionUtil.getCurrentVersion());
        myNewVersion.setText(newVersion);
        myCurrentVersionLabel.setText(MessageBundle.message("AI_VERSION_CURRENT_LABEL"));
        myNewVersionLabel.setText(MessageBundle.message("AI_VERSION_NEW_LABEL"));
    }

    /**
     * Only an activated link whose description is exactly "notepad" does anything; hover events
     * and other links are ignored. It writes the change notes to help/ChangeNotesV<current
     * version>.txt under the system temp directory and opens that file with the desktop's default
     * application. Any IOException is logged and nothing is opened.
     */
    private void handle(String changeString, HyperlinkEvent hyperlinkEvent) {
        String changes = hyperlinkEvent.getDescription();
        if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED && "notepad".equals(changes)) {
            BufferedWriter writer = null;
            try {
                String tempPath = System.getProperty("java.io.tmpdir");

                File file = FileUtils.getFile(tempPath, "help",
                        "ChangeNotesV" + VersionUtil.getCurrentVersion() + ".txt");
                // A file left by an earlier click is deleted first so the notes are rewritten from
                // scratch. A failed delete, mkdirs or createNewFile is only logged, and the write
                // below is still attempted.
                if (file.exists()) {
                    if (file.delete()) {
                        LOG.info("delete file success");
                    }
                }
                if (!file.getParentFile().exists()) {
                    if (!file.getParentFile().mkdirs()) {
                        LOG.info("helpfile mkdir updateConnectStatus");
                    }
                }
                if (!file.createNewFile()) {
                    LOG.info("createNewFile failed");
                }
                writer = new BufferedWriter(new OutputStreamWriter(FileUtils.openOutputStream(file),
                        Charset.forName("UTF-8")));
                // Turns the HTML notes into plain text: empty paragraphs and paragraph ends become
                // line breaks, then every run of tags separated only by whitespace collapses to
                // one space. HTML entities are not decoded. For "<p>a</p><p>&nbsp;</p><p>b</p>"
                // the result is " a", two line breaks, " b", one line break.
                String result = changeString.trim().replace("<p>&nbsp;</p>", System.lineSeparator());
                result = result.replace("</p>", System.lineSeparator());
                // (?s) lets a tag span lines, and the repeated group also swallows whitespace
                // between adjacent tags, so "<b>\n<i>" becomes a single space.
                result = result.replaceAll("(?s)<[^>]*>(\\s*<[^>]*>)*", " ");
                writer.write(result);
                // Closed before Desktop.open so the whole text is on disk when the editor reads
                // it. closeQuietly in the finally block covers the path where an exception skips
                // this close.
                writer.close();
                Desktop desk = Desktop.getDesktop();
                desk.open(file);
            } catch (IOException ioe) {
                LOG.error(ioe.getMessage());
            } finally {
                IOUtils.closeQuietly(writer);
            }
        }
    }

    public JComponent getComponent() {
        return myPanel;
    }

    /**
     * Sets only the logo icon, replacing the image loaded in $$$setupUI$$$; no color is changed.
     */
    private void setBackgroundColor() {
        myLogo.setIcon(Icons.IDEA_LOGO_VERSION_DARK);
    }

    @Override
    public void changeUI() {
        setBackgroundColor();
    }

    /**
     * Method generated by IntelliJ IDEA GUI Designer
     *
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // The outer panel is fixed at 420x137 and holds one child, panel1, at the top, stretched
        // horizontally. panel1 is a 6-row by 12-column grid. The logo spans rows 1-5 in column 1
        // and the headline sits in row 1 from column 3. The version grid is in row 2 column 3, and
        // the HTML pane in row 5 across columns 3-11. Spacers keep a 15-pixel top gap and a
        // 25-pixel gap before the versions.
        myPanel = new JPanel();
        myPanel.setLayout(new GridBagLayout());
        myPanel.setMinimumSize(new Dimension(420, 137));
        myPanel.setPreferredSize(new Dimension(420, 137));
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new GridLayoutManager(6, 12, new Insets(10, 0, 10, 0), -1, -1, false, false));
        panel1.setMinimumSize(new Dimension(200, 117));
        panel1.setPreferredSize(new Dimension(200, 117));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        myPanel.add(panel1, gbc);
        myLogo = new JLabel();
        myLogo.setIcon(new ImageIcon(getClass().getResource("/icons/idea_version_logo.png")));
        myLogo.setText("");
        panel1.add(myLogo, new GridConstraints(1, 1, 5, 1, GridConstraints.ANCHOR_NORTH,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        final Spacer spacer1 = new Spacer();
        panel1.add(spacer1, new GridConstraints(4, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
        myUpdateMessage = new JLabel();
        Font myUpdateMessageFont = this.$$$getFont$$$(null, Font.PLAIN, 14, myUpdateMessage.getFont());
        if (myUpdateMessageFont != null) {
            myUpdateMessage.setFont(myUpdateMessageFont);
        }
        // This placeholder and those in the version labels are overwritten by setValue.
        myUpdateMessage.setText("<html><strong>DevEco Studio ToolKit</strong> 插件有可用更新</html>");
        panel1.add(myUpdateMessage, new GridConstraints(1, 3, 1, 6, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED,
                null, null, null));
        final Spacer spacer2 = new Spacer();
        panel1.add(spacer2, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER,
                GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_FIXED,
                new Dimension(-1, 15), new Dimension(-1, 15), new Dimension(-1, 15)));
        updateInfoMessage = new JEditorPane();
        updateInfoMessage.setContentType("text/html");
        panel1.add(updateInfoMessage, new GridConstraints(5, 3, 1, 9, GridConstraints.ANCHOR_NORTH,
                GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_WANT_GROW, null,
                new Dimension(150, 70), null));
        final JPanel panel2 = new JPanel();
        // A 2x2 grid: labels in column 0 and values in column 1, with the current version on row 0
        // and the new version on row 1.
        panel2.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        panel1.add(panel2, new GridConstraints(2, 3, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null, 0,
                true));
        myCurrentVersionLabel = new JLabel();
        // Style -1 keeps the label's existing style, so only the size becomes 12.
        Font myCurrentVersionLabelFont =
                this.$$$getFont$$$(null, -1, 12, myCurrentVersionLabel.getFont());
        if (myCurrentVersionLabelFont != null) {
            myCurrentVersionLabel.setFont(myCurrentVersionLabelFont);
        }
        myCurrentVersionLabel.setText("Current Version:");
        panel2.add(myCurrentVersionLabel, new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                null, null));
        myCurrentVersion = new JLabel();
        Font myCurrentVersionFont = this.$$$getFont$$$(null, -1, 12, myCurrentVersion.getFont());
        if (myCurrentVersionFont != null) {
            myCurrentVersion.setFont(myCurrentVersionFont);
        }
        myCurrentVersion.setText("v. 1.0");
        panel2.add(myCurrentVersion, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                null, null));
        myNewVersionLabel = new JLabel();
        Font myNewVersionLabelFont = this.$$$getFont$$$(null, -1, 12, myNewVersionLabel.getFont());
        if (myNewVersionLabelFont != null) {
            myNewVersionLabel.setFont(myNewVersionLabelFont);
        }
        myNewVersionLabel.setText("New Version");
        panel2.add(myNewVersionLabel, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                null, null));
        myNewVersion = new JLabel();
        Font myNewVersionFont = this.$$$getFont$$$(null, -1, 12, myNewVersion.getFont());
        if (myNewVersionFont != null) {
            myNewVersion.setFont(myNewVersionFont);
        }
        myNewVersion.setText("v. 1.1");
        panel2.add(myNewVersion, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST,
                GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null,
                null, null));
        final Spacer spacer3 = new Spacer();
        panel1.add(spacer3, new GridConstraints(2, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK, new Dimension(25, -1),
                new Dimension(25, -1), new Dimension(25, -1)));
        final Spacer spacer4 = new Spacer();
        panel1.add(spacer4, new GridConstraints(1, 9, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW
                        | GridConstraints.SIZEPOLICY_WANT_GROW,
                GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null));
    }

    /**
     * @noinspection ALL
     */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // Derives a font from currentFont, and a null currentFont gives null, which callers treat
        // as keep-as-is. A requested family is used only if it can render both 'a' and '1';
        // otherwise the current family is kept. A negative style or size also keeps the current
        // value. Example: (null, -1, 12, Dialog bold 13) gives Dialog bold 12.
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
        return new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        return myPanel;
    }
}
