/*
 * Builds the row of action controls for one HvdInfo entry. Run and Stop become clickable icon
 * labels, or become items in an overflow popup once the visible limit is reached or loading has
 * failed. Keyboard focus is an index into the visible components: cycleFocus moves it,
 * paintComponent draws a dotted box on the focused label, and Enter or Space runs that label
 * through runFocusedAction. In remote mode the panel uses a centered FlowLayout and never adds the
 * overflow button.
 */
package com.huawei.tools.idea.hvdmanager;

import com.google.common.collect.Lists;
import com.huawei.tools.idea.hvdmanager.utils.HvdIcons;
import com.huawei.tools.idea.hvdmanager.utils.HvdUtil;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.icons.AllIcons;
import com.intellij.openapi.ui.JBMenuItem;
import com.intellij.openapi.ui.JBPopupMenu;
import com.intellij.ui.HyperlinkLabel;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBLabel;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import org.jetbrains.annotations.NotNull;

public class HvdActionPanel extends JPanel {

  private static final long serialVersionUID = 2273521890873246169L;

  @NotNull private final HvdInfo myHvdInfo;
  private final HvdInfoProvider myRefreshProvider;

  private final JBPopupMenu myOverflowMenu = new JBPopupMenu();
  private final FocusableHyperlinkLabel myOverflowMenuButton =
      new FocusableHyperlinkLabel("", HvdIcons.DEVICE_ICON_ARROW_ENABLE_16_16);
  private final Border myMargins = JBUI.Borders.empty(5, 3);

  //Store all components that are visible on the panel for key navigation.
  private List<JComponent> myVisibleComponents = Lists.newArrayList();

  private boolean myFocused;
  /**
   * Index into myVisibleComponents, where -1 means nothing is focused; cycleFocus moves it and
   * setFocused(false) resets it.
   */
  private int myFocusedComponent = -1;
  /**
   * While true, the labels paint the white variant of their icon.
   */
  private boolean myHighlighted = false;

  /**
   * numVisibles caps how many actions become labels, and -1 means no cap. refreshProvider must not
   * be null, because isRemoteMode is called on it directly.
   */
  public HvdActionPanel(@NotNull HvdInfo info, int numVisibles, HvdInfoProvider refreshProvider) {
    super();
    Objects.requireNonNull(info, "should not be null");

    myRefreshProvider = refreshProvider;
    setOpaque(true);
    setBorder(JBUI.Borders.empty(10));
    myHvdInfo = info;

    // Runs after myHvdInfo is assigned, since every action is built with it.
    List<HvdUiAction> actions = getActions();

    if(refreshProvider.isRemoteMode()){
      this.setLayout(new FlowLayout(FlowLayout.CENTER,1,0));
    }

    // If loading failed, show an error label and put all actions into the overflow menu
    int visibleActionCount = 0;
    boolean errorState = false;
    int numVisibleActions = numVisibles;

    if (info.getStatus() != HvdInfo.HvdStatus.OK) {
      add(new JBLabel("Failed to load", AllIcons.General.BalloonError, SwingConstants.LEADING));
       // Setting the limit to zero together with errorState sends every action into the overflow
       // menu.
       numVisibleActions = 0;
      errorState = true;
    }

    for (HvdUiAction action : actions) {
      JComponent component;

      // Example: with numVisibles 1, Run becomes a label and Stop goes into the overflow menu;
      // with -1, both become labels.
      if (errorState || ( numVisibleActions != -1 && visibleActionCount >= numVisibleActions)) {
        JBMenuItem menuItem = new JBMenuItem(action);
        myOverflowMenu.add(menuItem);
        menuItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));  //like http link.
        component = menuItem;
      } else {
        component = new FocusableHyperlinkLabel(action);
        GridBagLayout gbl = new GridBagLayout();
        // Outside remote mode the panel switches to a GridBagLayout, and each label is added with
        // centered constraints.
        if (!refreshProvider.isRemoteMode()) {
          this.setLayout(gbl);
        }
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        this.add(component, gbc);
        // Only labels are recorded for key navigation; overflow menu items are never focus
        // targets.
        myVisibleComponents.add(component);
        ++visibleActionCount;
      }

      // Tooltip and margins are applied to labels and menu items alike.
      component.setToolTipText(action.getDescription());
      component.setBorder(myMargins);
    }

    // Called after the loop, so the overflow button follows the action labels in both layout order
    // and focus order.
    initOverflowMenu();

    addKeyListener(
        new KeyAdapter() {
          @Override
          public void keyTyped(KeyEvent event) {
            // Enter or Space activates the label at the focused index.
            if (event.getKeyChar() == '\n' || event.getKeyChar() == ' ') {
              runFocusedAction();
            }
          }
        });
  }

  private void initOverflowMenu() {
    // Only show overflow menu when not in remote mode.
    if(!myRefreshProvider.isRemoteMode()){
      myOverflowMenuButton.setBorder(myMargins);
      // Hovering swaps between the enabled and disabled arrow icons; the button starts with the
      // enabled one.
      myOverflowMenuButton.addMouseListener(new MouseAdapter() {
                                              @Override
                                              public void mouseEntered(MouseEvent e) {
                                                myOverflowMenuButton.setIcon(HvdIcons.DEVICE_ICON_ARROW_ENABLE_16_16);
                                              }

                                              @Override
                                              public void mouseExited(MouseEvent e) {
                                                myOverflowMenuButton.setIcon(HvdIcons.DEVICE_ICON_ARROW_DISABLE_16_16);
                                              }
                                            }
      );

      add(myOverflowMenuButton);
      // Appended last, so it is the final stop when focus is cycled forward.
      myVisibleComponents.add(myOverflowMenuButton);

      myOverflowMenuButton.addHyperlinkListener(
          new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
              if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                // The popup opens just below the button, 10 pixels in from its left edge.
                myOverflowMenu.show(myOverflowMenuButton, 10, myOverflowMenuButton.getHeight());
              }
            }
          }
      );
    }

  }

  /** Calculates actions to add to this panel and defines their order. */
  private List<HvdUiAction> getActions() {
    List<HvdUiAction> actionList = new ArrayList<HvdUiAction>();

    // Run is added before Stop, and this order decides which action stays visible when the limit
    // is small.
    actionList.add(new RunHvdAction(myHvdInfo, myRefreshProvider));
    actionList.add(new StopHvdAction(myHvdInfo, myRefreshProvider));

    return actionList;
  }

  /**
   * Shows the overflow menu at the mouse position relative to component; the menu holds only the
   * actions that did not fit as labels.
   */
  public void showPopup(@NotNull Component component, @NotNull MouseEvent event) {
    if(myOverflowMenu != null){
      myOverflowMenu.show(component, event.getX(), event.getY());
    }
  }

  /**
   * Does nothing when no component is focused, and only FocusableHyperlinkLabel entries are
   * clicked.
   */
  public void runFocusedAction() {
    if (myFocusedComponent >= 0 && myFocusedComponent < myVisibleComponents.size()) {
      JComponent linkLabel = myVisibleComponents.get(myFocusedComponent);

      if (linkLabel instanceof FocusableHyperlinkLabel) {
        FocusableHyperlinkLabel focusableHyperlinkLabel = (FocusableHyperlinkLabel) linkLabel;
        focusableHyperlinkLabel.doClick();
      }
    }
  }

  /**
   * Returns false when focus leaves the panel at either end. With three components, forward from
   * -1 steps to 0, 1, 2 and then back to -1, returning false. Backward from -1 jumps to 2, then 1,
   * 0, and finally -1, returning false.
   */
  public boolean cycleFocus(boolean backward) {
    if (backward) {
      if (myFocusedComponent == -1) {
        myFocusedComponent = myVisibleComponents.size() - 1;
        return true;
      } else {
        --myFocusedComponent;
        return myFocusedComponent != -1;
      }
    } else {
      if (myFocusedComponent == myVisibleComponents.size() - 1) {
        myFocusedComponent = -1;
        return false;
      } else {
        ++myFocusedComponent;
        return true;
      }
    }
  }

  public void setFocused(boolean focused) {
    myFocused = focused;
    // Losing focus clears the index, so the dotted box disappears at the next paint.
    if (!focused) {
      myFocusedComponent = -1;
    }
  }

  public void setHighlighted(boolean highlighted) {
    // Only stored here; it takes effect when the labels next paint.
    myHighlighted = highlighted;
  }

  /**
   * An inner class, so painting can read the panel's focus index and highlight flag.
   */
  public class FocusableHyperlinkLabel extends HyperlinkLabel {
    private static final long serialVersionUID = 3386998765532430475L;
    Icon myHighlightedIcon;
    HvdUiAction myAction;

    FocusableHyperlinkLabel(String text, Icon icon) {
      super(text, JBColor.foreground(), JBColor.background(), JBColor.foreground());

      setIcon(icon);
      setOpaque(false);
      setUseIconAsLink(true);

      if (icon != null) {
        // myIcon is inherited from HyperlinkLabel; a white copy is made ahead of time for
        // highlighted painting.
        myHighlightedIcon = HvdUtil.generateWhiteIcon(myIcon);
      }
    }

    FocusableHyperlinkLabel(HvdUiAction action) {
      super("", JBColor.foreground(), JBColor.background(), JBColor.foreground());
      // The action itself is the hyperlink listener, so activating the label runs it, but only
      // while it is enabled.
      addHyperlinkListener(action);
      setOpaque(false);
      setUseIconAsLink(true);

      myAction = action;
      setEnabled(action.isEnabled());
      setIcon(action.getIcon());

      if (myIcon != null) {
        myHighlightedIcon = HvdUtil.generateWhiteIcon(myIcon);
      }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);

      // Draws the dotted focus box only on the label at the panel's focused index.
      if (myFocused && myFocusedComponent != -1) {
        if (myVisibleComponents.get(myFocusedComponent) == this) {
          graphics.setColor(UIUtil.getTableSelectionForeground(true));
          UIUtil.drawDottedRectangle(graphics, 0, 0, getWidth() - 2, getHeight() - 2);
        }
      }

      if (myAction != null) {
        // The enabled state is re-read from the action on every paint, so the label follows the
        // entry's state without being rebuilt. The icon is refreshed too, since the action can
        // change it.
        boolean oldEnable = isEnabled();
        boolean currentEnable = myAction.isEnabled();
        if (oldEnable != currentEnable) {
          setEnabled(currentEnable);
          setIcon(myAction.getIcon());
        }
      }

      if (myIcon != null) {
        // Paint the icon ourselves, using the white variant while highlighted.
        Icon theIcon = myIcon;
        if (myHighlighted && myHighlightedIcon != null) {
          theIcon = myHighlightedIcon;
        }
        // The icon is drawn at the left edge and centered vertically; for example, a 16-pixel icon
        // in a 26-pixel label gets y = 5.
        theIcon.paintIcon(this, graphics, 0, (getHeight() - theIcon.getIconHeight()) / 2);
      }
    }
  }
}
