/*
 * Builds the right-hand pane of a welcome dialog, which lists recent projects or, when there are
 * none, shows a centred "no data" image instead. The static factory runs the Swing setup first,
 * takes a copy of the recent-project actions, and then wires up the empty-state label, the gallery
 * and the styling. A listener on the gallery's model switches the scroll pane's view between the
 * gallery and the label. A look-and-feel listener reloads the empty-state image so it matches a
 * dark or light theme.
 */
package com.huawei.tools.idea.welcome;

import com.intellij.ide.RecentProjectsManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.IconLoader;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class WelcomeRightPane {
  /**
   * UIManager reports a look-and-feel switch as a property change under this name.
   */
  private static final String THEME_CHANGE_PROPERTY = "lookAndFeel";
  private List<AnAction> recentProjects;
  private RecentProjectGallery myGallery;
  private JPanel myRootPanel;
  private JBScrollPane myRecentProjectPanel;
  private JLabel titleLabel;
  private JLabel noDataLabel;

  /**
   * Private so that callers go through createPane, which also runs initComponent. The setup call
   * must come first, because later steps use the panel, title label and scroll pane it creates.
   */
  private WelcomeRightPane() {
    $$$setupUI$$$();
    // Arrays.asList gives a fixed-size view, so the actions are copied into an ArrayList that can
    // grow or shrink.
    List<AnAction> actions = Arrays.asList(RecentProjectsManager.getInstance().getRecentProjectsActions(false, false));
    recentProjects = new ArrayList<>(actions);
  }

  private void initComponent() {
    noDataLabel = new JLabel();
    noDataLabel.setOpaque(false);
    // A value of 0 is SwingConstants.CENTER, so the image is centred horizontally.
    noDataLabel.setHorizontalAlignment(0);
    noDataLabel.setBackground(DevEcoWelcomeDialog.RIGHT_BACKGROUND_COLOR);
    noDataLabel.setIcon(getNoDataIcon());
    // This listener is registered on the global UIManager, so it fires on every theme switch for
    // as long as it stays registered.
    UIManager.addPropertyChangeListener(evt -> {
      String propertyName = evt.getPropertyName();
      if (THEME_CHANGE_PROPERTY.equals(propertyName)) {
        noDataLabel.setIcon(getNoDataIcon());
      }
    });
    // The gallery is created before refreshComponentUI, and refreshComponentUI needs the title
    // label to exist.
    setGallery();
    refreshComponentUI();
  }

  public void refreshComponentUI() {
    // JBUI borders scale with the IDE's UI scale. The title gets 24 units of space below it, and
    // the root gets insets of 32 top, 76 left, 0 bottom and 60 right.
    titleLabel.setFont(JBFont.create(new Font("HuaweiSansLight", Font.PLAIN,24)));
    titleLabel.setBorder(JBUI.Borders.emptyBottom(24));
    myRootPanel.setBorder(JBUI.Borders.empty(32, 76, 0, 60));
  }

  private void setGallery() {
    myGallery = new RecentProjectGallery();
    myGallery.setBackground(DevEcoWelcomeDialog.RIGHT_BACKGROUND_COLOR);
    // An empty model hides the title and shows the image label; a non-empty model shows both the
    // title and the gallery.
    myGallery.addPropertyChangeListener("model", evt -> {
      if (myGallery.isEmpty()) {
        titleLabel.setVisible(false);
        myRecentProjectPanel.setViewportView(noDataLabel);
      }
      else {
        titleLabel.setVisible(true);
        myRecentProjectPanel.setViewportView(myGallery);
      }
    });
    // The pane starts in the empty state. The listener is added before setModel, so any model
    // change that setModel reports can switch the view.
    titleLabel.setVisible(false);
    myRecentProjectPanel.setViewportView(noDataLabel);
    myRecentProjectPanel.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    myGallery.setModel(recentProjects);
  }

  public JComponent getComponent() {
    return myRootPanel;
  }

  private Icon getNoDataIcon() {
    return IconLoader.findIcon(UIUtil.isUnderDarcula() ?
                               "/icons/plugins/NoData_Night_words.png" : "/icons/plugins/NoData_Light_words.png");
  }

  public static WelcomeRightPane createPane() {
    WelcomeRightPane pane = new WelcomeRightPane();
    pane.initComponent();
    return pane;
  }

  /**
   * The root uses a BorderLayout with the title to the north and the scroll pane in the centre.
   * Both are non-opaque, so the dialog's background shows through.
   */
  private void $$$setupUI$$$() {
    JPanel panel1 = new JPanel();
    myRootPanel = panel1;
    panel1.setLayout(new BorderLayout(0, 0));
    panel1.setBackground(new Color(-855310));
    panel1.setEnabled(true);
    panel1.setOpaque(false);
    final JLabel label1 = new JLabel();
    titleLabel = label1;
    label1.setText("Recent Project");
    label1.setVisible(true);
    panel1.add(label1, BorderLayout.NORTH);
    final JBScrollPane jBScrollPane1 = new JBScrollPane();
    myRecentProjectPanel = jBScrollPane1;
    jBScrollPane1.setBackground(new Color(-855310));
    jBScrollPane1.setOpaque(false);
    panel1.add(jBScrollPane1, BorderLayout.CENTER);
    jBScrollPane1.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEmptyBorder(), null, TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, null, new Color(-16777216)));
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myRootPanel;
  }
}
