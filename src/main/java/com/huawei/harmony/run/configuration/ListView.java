package com.huawei.harmony.run.configuration;

import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * This class is to define list view.
 */
public class ListView extends JLabel implements ListCellRenderer<ListIcon> {
  private static final long serialVersionUID = -4530393371320820398L;
  /**
   * Selected rows use this blue background with white text.
   */
  private final Color HIGHLIGHT_COLOR = new Color(26, 125, 196);
  /**
   * Fully transparent, so unselected rows show the list background.
   */
  private final Color CANCEL_COLOR = new Color(0, 0, 0, 0);

  public ListView() {
    setOpaque(true);
    setIconTextGap(5);
    // The width of 0 leaves sizing to the list; only the 24-pixel row height is fixed.
    setPreferredSize(new Dimension(0, 24));
  }

  /**
   * list view row
   *
   * @param list Jlist
   * @param value cell value
   * @param index list index
   * @param isSelected is selected
   * @param cellHasFocus cell has focus
   * @return Component
   */
  @Override
  public Component getListCellRendererComponent(JList<? extends ListIcon> list, ListIcon value, int index, boolean isSelected,
                                                boolean cellHasFocus) {
    setIcon(value.getIcon());

    // list view text
    setText(value.getText());

    if (isSelected) {
      setBackground(HIGHLIGHT_COLOR);
      setForeground(Color.white);
    }
    else {
      setBackground(CANCEL_COLOR);

      // The dark theme needs light text on the transparent background.
      if (UIUtil.isUnderDarcula()) {
        setForeground(Color.WHITE);
      }
      else {
        setForeground(Color.black);
      }
    }
    return this;
  }
}
