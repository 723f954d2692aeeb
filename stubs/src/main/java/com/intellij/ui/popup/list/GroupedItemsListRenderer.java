/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.popup.list.GroupedItemsListRenderer (not in Debian's 183 jars):
 * renders list items with the text, icon and tooltip of a ListItemDescriptor, and a captioned line above the
 * items the descriptor puts a separator above.
 */
package com.intellij.ui.popup.list;

import com.intellij.openapi.ui.popup.ListItemDescriptor;
import com.intellij.ui.SeparatorFactory;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import java.awt.BorderLayout;
import java.awt.Component;

public class GroupedItemsListRenderer<E> implements ListCellRenderer<E> {
    protected final ListItemDescriptor<E> myDescriptor;
    private final JLabel myLabel = new JLabel();
    private final JPanel myPanel = new JPanel(new BorderLayout());

    public GroupedItemsListRenderer(ListItemDescriptor<E> descriptor) {
        myDescriptor = descriptor;
        myLabel.setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList<? extends E> list, E value, int index, boolean isSelected,
                                                  boolean cellHasFocus) {
        String text = myDescriptor.getTextFor(value);
        myLabel.setText(text == null ? "" : text);
        myLabel.setIcon(myDescriptor.getIconFor(value));
        myLabel.setToolTipText(myDescriptor.getTooltipFor(value));
        myLabel.setFont(list.getFont());
        myLabel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        myLabel.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        myPanel.removeAll();
        myPanel.setBackground(list.getBackground());
        if (myDescriptor.hasSeparatorAboveOf(value)) {
            String caption = myDescriptor.getCaptionAboveOf(value);
            myPanel.add(SeparatorFactory.createSeparator(caption == null ? "" : caption, null), BorderLayout.NORTH);
        }
        myPanel.add(myLabel, BorderLayout.CENTER);
        return myPanel;
    }
}
