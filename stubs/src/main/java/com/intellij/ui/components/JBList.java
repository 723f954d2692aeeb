/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.components.JBList (not in Debian's 183 jars): the platform's list.
 */
package com.intellij.ui.components;

import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListModel;
import java.util.Collection;

public class JBList<E> extends JList<E> {
    public JBList() {
    }

    public JBList(@NotNull ListModel<E> model) {
        super(model);
    }

    @SafeVarargs
    public JBList(@NotNull E... items) {
        this(createDefaultListModel(items));
    }

    public JBList(@NotNull Collection<? extends E> items) {
        this(createDefaultListModel(items));
    }

    @SafeVarargs
    @NotNull
    public static <T> DefaultListModel<T> createDefaultListModel(@NotNull T... items) {
        DefaultListModel<T> model = new DefaultListModel<>();
        for (T item : items) {
            model.addElement(item);
        }
        return model;
    }

    @NotNull
    public static <T> DefaultListModel<T> createDefaultListModel(@NotNull Collection<? extends T> items) {
        DefaultListModel<T> model = new DefaultListModel<>();
        for (T item : items) {
            model.addElement(item);
        }
        return model;
    }

    private String myEmptyText = "Nothing to show";

    public boolean isEmpty() {
        return getModel().getSize() == 0;
    }

    /** Sets the text painted over the list while it has no items. */
    public void setEmptyText(@NotNull String text) {
        myEmptyText = text;
        repaint();
    }

    /**
     * Only a plain gray string is painted here, whereas the platform draws the empty text through
     * its StatusText, which can also hold clickable fragments.
     */
    @Override
    protected void paintComponent(java.awt.Graphics g) {
        super.paintComponent(g);
        if (isEmpty() && myEmptyText != null && !myEmptyText.isEmpty()) {
            java.awt.FontMetrics metrics = g.getFontMetrics();
            g.setColor(java.awt.Color.GRAY);
            g.drawString(myEmptyText, Math.max(0, (getWidth() - metrics.stringWidth(myEmptyText)) / 2),
                Math.max(metrics.getAscent(), getHeight() / 2));
        }
    }
}
