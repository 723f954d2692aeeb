/*
 * Stand-in for IntelliJ Platform's com.intellij.util.ui.StatusText (not in Debian's 183 jars):
 * the text a table, list or tree paints while it is empty.
 */
package com.intellij.util.ui;

import javax.swing.JComponent;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

public class StatusText {
    private final JComponent myOwner;
    private String myText = "Nothing to show";

    public StatusText(JComponent owner) {
        myOwner = owner;
    }

    public StatusText setText(String text) {
        myText = text == null ? "" : text;
        myOwner.repaint();
        return this;
    }

    public String getText() {
        return myText;
    }

    /** Paints the text centred near the top of the owner. */
    public void paint(Graphics g) {
        if (myText.isEmpty()) {
            return;
        }
        g.setColor(Color.GRAY);
        g.setFont(myOwner.getFont());
        FontMetrics metrics = g.getFontMetrics();
        int x = Math.max(0, (myOwner.getWidth() - metrics.stringWidth(myText)) / 2);
        g.drawString(myText, x, metrics.getHeight() * 2);
    }
}
