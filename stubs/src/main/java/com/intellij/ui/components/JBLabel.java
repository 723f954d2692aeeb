/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBLabel (not in Debian's 183 jars): the platform's label.
 */
package com.intellij.ui.components;

import com.intellij.util.ui.UIUtil;

import javax.swing.Icon;
import javax.swing.JLabel;

public class JBLabel extends JLabel {
    public JBLabel() {
    }

    public JBLabel(String text) {
        super(text);
    }

    public JBLabel(Icon icon) {
        super(icon);
    }

    public JBLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
    }

    public JBLabel(String text, Icon icon, int horizontalAlignment) {
        super(text, icon, horizontalAlignment);
    }

    public JBLabel(Icon icon, int horizontalAlignment) {
        super(icon, horizontalAlignment);
    }

    public void setFontColor(UIUtil.FontColor fontColor) {
        setForeground(UIUtil.getLabelFontColor(fontColor));
    }

    /**
     * The argument is ignored here, while the platform's JBLabel makes its text selectable for
     * copying.
     */
    public JBLabel setCopyable(boolean copyable) {
        return this;
    }

    public JBLabel withIconTextGap(int gap) {
        setIconTextGap(gap);
        return this;
    }

}
