/*
 * Base for actions on one HvdInfo that serve both as Swing Actions for menu items and as hyperlink
 * listeners for icon labels. Subclasses define isEnabled and actionPerformed. Activation through a
 * hyperlink runs actionPerformed only while the action is enabled.
 */
package com.huawei.tools.idea.hvdmanager;

import com.google.common.collect.Maps;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;

import java.beans.PropertyChangeListener;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class HvdUiAction implements Action, HyperlinkListener {
  @NotNull private final HvdInfo myHvdInfo;
  @NotNull private final String myText;
  @NotNull private final String myDescription;
  @NotNull private Icon myIcon;

  /**
   * Backs getValue and putValue; it holds the icon under LARGE_ICON_KEY and the text under NAME,
   * which menu items built from this action read.
   */
  private Map<String, Object> myData;

  public HvdUiAction(
      @NotNull HvdInfo hvdInfo,
      @NotNull String text,
      @NotNull String description,
      @NotNull Icon icon) {
    myData = Maps.newHashMap();

    myHvdInfo = hvdInfo;
    myText = text;
    myIcon = icon;
    myDescription = description;
    putValue(Action.LARGE_ICON_KEY, icon);
    putValue(Action.NAME, text);
  }

  @Override
  public Object getValue(String key) {
    return myData.get(key);
  }

  @Override
  public void putValue(String key, Object value) {
    myData.put(key, value);
  }

  @Override
  public abstract boolean isEnabled();

  /**
   * Listeners are dropped, so bound components get no change events; the labels instead re-read
   * isEnabled and getIcon whenever they paint.
   */
  @Override
  public void addPropertyChangeListener(PropertyChangeListener listener) {}

  @Override
  public void removePropertyChangeListener(PropertyChangeListener listener) {}

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public String getText() {
    return myText;
  }

  @NotNull
  public Icon getIcon() {
    return myIcon;
  }

  public void setIcon(Icon icon) {
    myIcon = icon;
    // Keeps the map entry in step with the field, so menu items and labels see the same icon.
    putValue(Action.LARGE_ICON_KEY, icon);
  }

  @Nullable
  protected HvdInfo getHvdInfo() {
    return myHvdInfo;
  }

  @Override
  public void hyperlinkUpdate(HyperlinkEvent e) {
    if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && isEnabled()) {
      // Passes a null event, so subclasses must not use the ActionEvent argument.
      actionPerformed(null);
    }
  }
}
