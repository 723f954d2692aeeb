/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.SimpleColoredComponent (not in Debian's 183 jars):
 * a component that paints an icon and text fragments, each in its own colour and style.
 */
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

public class SimpleColoredComponent extends JComponent implements ColoredTextContainer {
    private static final int ICON_GAP = 2;

    private final List<String> myFragments = new ArrayList<>();
    private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();
    private final List<Object> myTags = new ArrayList<>();
    private Icon myIcon;

    public SimpleColoredComponent() {
        setOpaque(true);
    }

    public final void append(@NotNull String fragment) {
        append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
    }

    @Override
    public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
        append(fragment, attributes, null);
    }

    @Override
    public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes, Object tag) {
        myFragments.add(fragment);
        myAttributes.add(attributes);
        myTags.add(tag);
        revalidate();
        repaint();
    }

    public void clear() {
        myFragments.clear();
        myAttributes.clear();
        myTags.clear();
        myIcon = null;
        repaint();
    }

    @Override
    public void setIcon(@Nullable Icon icon) {
        myIcon = icon;
        repaint();
    }

    @Nullable
    public Icon getIcon() {
        return myIcon;
    }

    /** The text of all fragments (mainOnly is accepted for the platform's signature; every fragment counts). */
    @NotNull
    public CharSequence getCharSequence(boolean mainOnly) {
        return String.join("", myFragments);
    }

    @Override
    public String toString() {
        return getCharSequence(false).toString();
    }

    private Font fontOf(SimpleTextAttributes attributes) {
        Font font = getFont();
        if (font == null) {
            return null;
        }
        return font.deriveFont(attributes.getFontStyle());
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        Insets insets = getInsets();
        int width = insets.left + insets.right;
        int height = myIcon == null ? 0 : myIcon.getIconHeight();
        if (myIcon != null) {
            width += myIcon.getIconWidth() + ICON_GAP;
        }
        for (int i = 0; i < myFragments.size(); i++) {
            Font font = fontOf(myAttributes.get(i));
            if (font != null) {
                FontMetrics metrics = getFontMetrics(font);
                width += metrics.stringWidth(myFragments.get(i));
                height = Math.max(height, metrics.getHeight());
            }
        }
        if (height == 0 && getFont() != null) {
            height = getFontMetrics(getFont()).getHeight();
        }
        return new Dimension(width, height + insets.top + insets.bottom);
    }

    @Override
    protected void paintComponent(Graphics g) {
        doPaint((Graphics2D) g);
    }

    /** Paints the background, the icon and the fragments. */
    protected void doPaint(Graphics2D g) {
        Insets insets = getInsets();
        if (isOpaque()) {
            g.setColor(getBackground());
            g.fillRect(0, 0, getWidth(), getHeight());
        }
        int x = insets.left;
        if (myIcon != null) {
            myIcon.paintIcon(this, g, x, (getHeight() - myIcon.getIconHeight()) / 2);
            x += myIcon.getIconWidth() + ICON_GAP;
        }
        for (int i = 0; i < myFragments.size(); i++) {
            SimpleTextAttributes attributes = myAttributes.get(i);
            Font font = fontOf(attributes);
            if (font == null) {
                continue;
            }
            g.setFont(font);
            FontMetrics metrics = g.getFontMetrics();
            String text = myFragments.get(i);
            int width = metrics.stringWidth(text);
            Color background = attributes.getBgColor();
            if (background != null) {
                g.setColor(background);
                g.fillRect(x, insets.top, width, getHeight() - insets.top - insets.bottom);
            }
            Color foreground = attributes.getFgColor();
            g.setColor(foreground != null ? foreground : getForeground());
            int baseline = (getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
            g.drawString(text, x, baseline);
            // Only strikeout and underline lines are drawn here, while the platform's component
            // also draws waved lines and paints fragments with the smaller style in a reduced
            // font.
            if (attributes.isStrikeout()) {
                g.drawLine(x, baseline - metrics.getAscent() / 3, x + width, baseline - metrics.getAscent() / 3);
            }
            if (attributes.isUnderline()) {
                g.drawLine(x, baseline + 1, x + width, baseline + 1);
            }
            x += width;
        }
    }

    /** Paints an icon offset pixels right of the left inset, centred vertically. */
    protected void doPaintIcon(@NotNull Graphics2D g, @NotNull Icon icon, int offset) {
        icon.paintIcon(this, g, getInsets().left + offset, (getHeight() - icon.getIconHeight()) / 2);
    }
}
