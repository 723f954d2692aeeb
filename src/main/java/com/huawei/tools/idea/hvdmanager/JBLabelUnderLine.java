/*
 * A label that draws a 2-pixel bar under its text after normal painting, using underLineColor when
 * one is set.
 */
package com.huawei.tools.idea.hvdmanager;

import com.intellij.ui.components.JBLabel;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;

public class JBLabelUnderLine extends JBLabel {

  private static final long serialVersionUID = 8198793067617496725L;
  /**
   * When null, the bar uses whatever color the graphics context already holds.
   */
  private Color underLineColor;

  public JBLabelUnderLine() {
    this("");
  }

  public JBLabelUnderLine(String string) {
    super(string);
  }

  public Color getUnderLineColor() {
    return underLineColor;
  }

  public void setUnderLineColor(Color pUnderLineColor) {
    this.underLineColor = pUnderLineColor;
  }

  @Override
  public void paint(Graphics graphics) {
    super.paint(graphics);
    Rectangle rect = new Rectangle(0, 0, getWidth(), getHeight());
    int x = 0;
    int y = 0;
    // Border insets move the bar right by the left inset and up by the bottom inset.
    if (null != getBorder() && null != getBorder().getBorderInsets(this)) {
      Insets inserts = this.getBorder().getBorderInsets(this);
      x = inserts.left;
      y = inserts.bottom;
    }
    int pointX = x;
    // Example: height 20, bottom inset 2 and descent 4 give y = 20 - 2 - 4 + 3 = 17.
    int pointY = (rect.height - y - this.getFontMetrics(this.getFont()).getDescent() + 3) ;
    int point2X = pointX
        + this.getFontMetrics(this.getFont()).stringWidth(this.getText()); //计算字符串长度，设置下划线的长度
    if (null != underLineColor) {
      graphics.setColor(underLineColor);
    }
    graphics.fillRect(pointX, pointY, point2X - pointX, 2); //画直线
  }
}
