/*
 * Shows elements as a wrapping grid of fixed-size tiles, each drawn by TileRenderer from two
 * caller-supplied functions for the image and the caption. Only one element can be selected at a
 * time. A double click or the Enter key forwards to the action set through setDefaultAction, and
 * does nothing while none is set. SoftBorder is a separate rounded border that callers can attach
 * to components.
 */
package com.huawei.tools.idea.npw.project;

import com.intellij.ui.components.JBList;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.function.Function;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * A list shown as a wrapping grid of tiles with an image and a label; a double click or Enter runs
 * the default action.
 *
 * @param <E> the element type
 */
public class Gallery<E> extends JBList<E> {
    private static final long serialVersionUID = 1L;

    /**
     * May stay null; both triggers check it before calling.
     */
    private Action myDefaultAction;

    public Gallery(Function<? super E, Icon> imageProvider, Function<? super E, String> labelProvider,
        boolean hasSoftBorder) {
        setLayoutOrientation(JList.HORIZONTAL_WRAP);
        // With HORIZONTAL_WRAP, a count of -1 lets the list fit as many tiles per row as the width
        // allows.
        setVisibleRowCount(-1);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new TileRenderer<>(imageProvider, labelProvider, hasSoftBorder));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent event) {
                // Only exactly two clicks fire the action, which receives this gallery as source
                // and "open" as command.
                if (event.getClickCount() == 2 && myDefaultAction != null) {
                    myDefaultAction.actionPerformed(new ActionEvent(Gallery.this, ActionEvent.ACTION_PERFORMED, "open"));
                }
            }
        });
        // Bound in the focused-component input map, so Enter works only while the gallery has
        // focus; this path passes the original key event on.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "defaultAction");
        getActionMap().put("defaultAction", new javax.swing.AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent event) {
                if (myDefaultAction != null) {
                    myDefaultAction.actionPerformed(event);
                }
            }
        });
    }

    public void setDefaultAction(Action action) {
        myDefaultAction = action;
    }

    /**
     * Null when nothing is selected.
     */
    public E getSelectedElement() {
        return getSelectedValue();
    }

    /**
     * Builds a new tile panel for every cell it paints, with the image centred and the caption
     * below.
     */
    private static final class TileRenderer<E> implements ListCellRenderer<E> {
        private final Function<? super E, Icon> myImageProvider;

        private final Function<? super E, String> myLabelProvider;

        private final boolean mySoftBorder;

        TileRenderer(Function<? super E, Icon> imageProvider, Function<? super E, String> labelProvider,
            boolean softBorder) {
            myImageProvider = imageProvider;
            myLabelProvider = labelProvider;
            mySoftBorder = softBorder;
        }

        @Override
        public Component getListCellRendererComponent(JList<? extends E> list, E value, int index,
            boolean isSelected, boolean cellHasFocus) {
            JPanel tile = new JPanel(new BorderLayout());
            // Scaled by JBUI for the screen, so every tile takes the same 150 by 130 slot.
            tile.setPreferredSize(JBUI.size(150, 130));
            JLabel image = new JLabel(myImageProvider.apply(value), SwingConstants.CENTER);
            JLabel label = new JLabel(myLabelProvider.apply(value), SwingConstants.CENTER);
            tile.add(image, BorderLayout.CENTER);
            tile.add(label, BorderLayout.SOUTH);
            tile.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            label.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            // A selected tile gets a line in a darker selection colour, and an unselected one gets
            // a darker background line only when soft borders are on; otherwise an empty 1-pixel
            // border keeps the content where a line border would put it.
            tile.setBorder(mySoftBorder || isSelected ? BorderFactory.createLineBorder(
                isSelected ? list.getSelectionBackground().darker() : list.getBackground().darker())
                : JBUI.Borders.empty(1));
            return tile;
        }
    }

    /**
     * A rounded line border.
     */
    public static class SoftBorder extends javax.swing.border.AbstractBorder {
        private static final long serialVersionUID = 1L;

        private final java.awt.Color myColor;

        private final int myThickness;

        private final int myArc;

        public SoftBorder(java.awt.Color color, int thickness, int arc) {
            myColor = color;
            myThickness = thickness;
            myArc = arc;
        }

        @Override
        public void paintBorder(Component component, java.awt.Graphics graphics, int x, int y, int width, int height) {
            // Draws on a copy that is disposed afterwards, so antialiasing, colour and stroke do
            // not leak into the caller's Graphics.
            java.awt.Graphics2D g2 = (java.awt.Graphics2D) graphics.create();
            g2.setRenderingHint(java.awt.RenderingHints.KEY_ANTIALIASING, java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(myColor);
            g2.setStroke(new java.awt.BasicStroke(myThickness));
            // Half the stroke lies outside the path, so the rectangle is inset by half the
            // thickness: a thickness of 4 insets by 2 and shrinks width and height by 4.
            int inset = myThickness / 2;
            g2.drawRoundRect(x + inset, y + inset, width - myThickness, height - myThickness, myArc, myArc);
            g2.dispose();
        }

        @Override
        public java.awt.Insets getBorderInsets(Component component) {
            // Reserves the full thickness on every side.
            return new java.awt.Insets(myThickness, myThickness, myThickness, myThickness);
        }
    }
}
