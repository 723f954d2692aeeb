/*
 * Shows recently opened projects on the welcome screen as a wrapping grid of cards, where each
 * list element is a ReopenProjectAction. The cell renderer builds a new layered card on every call
 * and writes the card and delete-icon rectangles, relative to the cell, into the shared fields
 * cardBounds and cancelBounds. The mouse listeners shift those rectangles by each cell's bounds to
 * hit-test the pointer. Hovering selects a card, clicking the delete icon drops the project,
 * clicking the card reopens it, and a right-click opens a popup whose actions work on the index
 * saved at that click. setModel(List) keeps myReopenActions and the list model in step, so each
 * removal edits the list and then rebuilds the model from it.
 */
package com.huawei.tools.idea.welcome;

import com.huawei.common.HarmonyBundle;
import com.huawei.tools.idea.npw.project.Gallery;
import com.huawei.tools.idea.utils.CommonProjectUtil;
import com.intellij.ide.RecentProjectsManager;
import com.intellij.ide.ReopenProjectAction;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.ui.JBColor;
import com.intellij.ui.components.JBList;
import com.intellij.ui.components.JBTextArea;
import com.intellij.util.PathUtil;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBFont;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Return the project list of recent open.
 *
 */

public class RecentProjectGallery extends JBList {
    private static final Logger LOG = Logger.getInstance(RecentProjectGallery.class);

    private static final long serialVersionUID = 1717828868020002405L;

    /**
     * Side of the square card in unscaled pixels; it also sets the path overlay height (172*3/10 =
     * 51) and the name width (172-4 = 168).
     */
    private final int imageSize = 172;

    /**
     * Border width passed to the selection border in updateAppearance.
     */
    private final int borderThickness = 2;

    /**
     * Extra width added to each card's pane, which leaves space between neighbouring cards.
     */
    private final int cardGap = 8;

    /**
     * Card rectangle relative to the cell origin, in scaled pixels, rewritten each time a card is
     * rendered and read by both mouse listeners; until the first render it is empty, so no hit
     * test matches.
     */
    private Rectangle cardBounds = new Rectangle();

    /**
     * Delete-icon rectangle relative to the cell origin, at the card's top-right corner; written
     * and read the same way as cardBounds.
     */
    private Rectangle cancelBounds = new Rectangle();

    /**
     * List behind the current model, set only through setModel(List); the removal paths call
     * remove on it, so it must be set first and must be a list that supports removal.
     */
    private List<AnAction> myReopenActions;

    private List<String> devicesTypeList = Arrays.asList
            ("Phone", "TV", "Pad", "Cross Devices");

    /**
     * Popup menu entries, filled by installPopupActions.
     */
    private RecentProjectActionGroup myRecentProjectActionGroup = new RecentProjectActionGroup();

    /**
     * Index saved by the right-click that opens the popup; the popup actions read the model at
     * this index because hovering and mouseExited keep changing or clearing the list selection
     * while the menu is open. It stays -1 until the first right-click.
     */
    private int selectedIndex = -1;

    public RecentProjectGallery() {
        // Model and renderer come first, then the popup entries, then the listeners that read
        // both.
        init();
        installPopupActions();
        installListeners();
    }

    private void init() {
        // Starts with an empty model, so the empty text below shows until setModel(List) is
        // called.
        setModel(createDefaultListModel());
        setCellRenderer(new RecentProjectCellRender());
        // HORIZONTAL_WRAP together with a visible row count of -1 lets cells flow left to right
        // and wrap into as many rows as the width allows.
        setLayoutOrientation(HORIZONTAL_WRAP);
        final FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
        setLayout(flowLayout);
        setVisibleRowCount(-1);
        setEmptyText(HarmonyBundle.message("welcome.no.recent.project"));
        getAccessibleContext().setAccessibleName(HarmonyBundle.message("recent.project.gallery.accessible.name"));
    }

    private void installPopupActions() {
        // Menu order: open, copy path, a separator, then remove.
        myRecentProjectActionGroup.add(new OpenSelectedProjectAction(HarmonyBundle.message("welcome.open.selected.project")));
        myRecentProjectActionGroup.add(new CopyProjectPathAction(HarmonyBundle.message("welcome.copy.selected.project.path")));
        myRecentProjectActionGroup.add(new Separator());
        myRecentProjectActionGroup.add(new RemoveSelectedProjectAction(HarmonyBundle.message("welcome.remove.selected.project")));
    }

    private void installListeners() {
        addMouseListener(getMouseListener());
        addMouseMotionListener(getMouseMotionListener());
    }

    @NotNull
    private MouseAdapter getMouseMotionListener() {
        return new MouseAdapter() {
            @Override
            public void mouseMoved(final MouseEvent e) {
                super.mouseMoved(e);
                // Each cell-relative rectangle is moved by that cell's origin; for example, a cell
                // at x=180 with cardBounds.x=0 gives a card hit area starting at x=180. The first
                // card or delete icon under the pointer becomes the selection, and the renderer
                // draws it highlighted.
                for (int i = 0; i < getModel().getSize(); i++) {
                    final Rectangle bounds = getCellBounds(i, i);
                    final Rectangle myCancelBounds = new Rectangle(bounds.x + cancelBounds.x,
                            bounds.y + cancelBounds.y,
                            cancelBounds.width,
                            cancelBounds.height);
                    final Rectangle myImageBounds = new Rectangle(bounds.x + cardBounds.x,
                            bounds.y + cardBounds.y,
                            cardBounds.width,
                            cardBounds.height);
                    if (myImageBounds.contains(e.getPoint()) || myCancelBounds.contains(e.getPoint())) {
                        setSelectedIndex(i);
                        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        return;
                    }
                }
                // The pointer is over no card, so the hand cursor and the highlight are both
                // removed.
                setCursor(Cursor.getDefaultCursor());
                clearSelection();
            }
        };
    }

    @NotNull
    private MouseAdapter getMouseListener() {

        return new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                super.mouseClicked(e);
                // Tests each cell with the same translated rectangles the hover handler uses.
                for (int i = 0; i < getModel().getSize(); i++) {
                    final Rectangle bounds = getCellBounds(i, i);
                    final Rectangle myCancelBounds = new Rectangle(bounds.x + cancelBounds.x,
                            bounds.y + cancelBounds.y,
                            cancelBounds.width,
                            cancelBounds.height);
                    final Rectangle myImageBounds = new Rectangle(bounds.x + cardBounds.x,
                            bounds.y + cardBounds.y,
                            cardBounds.width,
                            cardBounds.height);
                    // The delete icon starts 0.7 icon widths inside the card's right edge, so it
                    // overlaps the card and has to be tested first. Otherwise a click on it would
                    // open the project instead of removing it.
                    if (myCancelBounds.contains(e.getPoint())) {
                        cancelBoundsAction(i);
                        // Returns at once because the model has just been rebuilt and the loop
                        // bound is no longer valid.
                        return;
                    } else if (myImageBounds.contains(e.getPoint())) {
                        imageBoundsAction(e, i);
                    }
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                super.mouseExited(e);
                // Clears the selection so no card stays highlighted once the pointer leaves the
                // list.
                clearSelection();
            }
        };
    }

    private void imageBoundsAction(MouseEvent e, int i) {
        // Swing sets the meta flag for the right mouse button, so this branch opens the context
        // menu at the click point.
        if (e.isMetaDown()) {
            selectedIndex = i;
            int x = e.getX();
            int y = e.getY();
            ActionGroup group = myRecentProjectActionGroup;
            if (group != null) {
                ActionManager.getInstance().createActionPopupMenu("WelcomeScreen", group).getComponent().show(this, x, y);
            }
        }
        else {
            // A plain click acts on the selected value, which the hover handler has already set to
            // this card.
            final Object object = getSelectedValue();
            if (object instanceof ReopenProjectAction) {
                final AnAction action = (AnAction) object;
                final AnActionEvent actionEvent = AnActionEvent.createFromInputEvent(action, e, "WelcomeScreen");
                // Old IDE caches for the project are deleted before it is reopened.
                CommonProjectUtil.deleteOldIdeaCaches(((ReopenProjectAction)action).getProjectPath());
                action.actionPerformed(actionEvent);
                // When the reopen action reports itself removed, the path is also dropped from the
                // recent-projects manager and from this list, and the model is rebuilt.
                if (((ReopenProjectAction) action).isRemoved()) {
                    RecentProjectsManager.getInstance().removePath(((ReopenProjectAction) action).getProjectPath());
                    myReopenActions.remove(action);
                    setModel(myReopenActions);
                }
            }
        }
    }

    private void cancelBoundsAction(int i) {
        // Relies on hover having selected cell i, so that the selected value and index i name the
        // same project. The path is removed by value, and the list entry by index.
        final Object object = getSelectedValue();
        if (object instanceof ReopenProjectAction) {
            RecentProjectsManager.getInstance().removePath(((ReopenProjectAction) object).getProjectPath());
            myReopenActions.remove(i);
            setModel(myReopenActions);
        }
    }

    @Override
    public String getToolTipText(final MouseEvent event) {
        // Uses the hovered selection rather than the event position, and returns the project path
        // with the platform's separators, or an empty string when nothing is hovered.
        Object object = getSelectedValue();
        if (object instanceof ReopenProjectAction) {
            ReopenProjectAction action = (ReopenProjectAction) object;
            return FileUtil.toSystemDependentName(action.getProjectPath());
        }
        return "";
    }

    /**
     * Set the model to actions list.
     *
     */
    public void setModel(List<AnAction> actions) {
        // Keeps the same list object that later removals edit before calling this again, so the
        // caller's list changes along with the gallery.
        this.myReopenActions = actions;
        setModel(JBList.createDefaultListModel(actions));
    }

    /**
     * Return the icon of the project.
     *
     */
    private Icon getProjectIcon(boolean isClicked) {
        // Resolves to /icons/plugins/icon_harmony.png, or to icon_harmony_click.png for the
        // selected state.
        String iconPath = "/icons/plugins/icon_harmony";
        if (isClicked) {
            iconPath += "_click";
        }
        iconPath += ".png";
        return IconLoader.findIcon(iconPath);
    }

    /**
     * Return the simplified path of the project.
     *
     */
    private String getSimplifiedPath(final String projectPath, final JBTextArea pathLabel) {

        // Shows the path relative to the user home where possible, in platform form.
        final String fullText = FileUtil.getLocationRelativeToUserHome(PathUtil.toSystemDependentName(projectPath), false);
        final FontMetrics fontMetrics = pathLabel.getFontMetrics(pathLabel.getFont());

        // The text area wraps to two lines, so the budget is twice one line's inner width. With
        // 4-pixel side insets that is (172-4-4-4)*2 = 320. The insets count only because initPanel
        // sets the border before it calls this method.
        final int maxWidth = (imageSize - 4 - pathLabel.getInsets().left - pathLabel.getInsets().right)*2;

        if (fontMetrics.stringWidth(fullText) > maxWidth) {
            return simplifyPath(fullText, maxWidth, fontMetrics);
        } else {
            return fullText;
        }
    }

    /**
     * Return the simplified project path.
     *
     */
    private String simplifyPath(final String fullText, final int maxWidth, final FontMetrics fm) {
        // Cuts characters from the middle and puts "..." in their place, dropping one more
        // character per pass, alternately on the left and the right. For "abcdefgh" (center 4) the
        // passes give "abc...fgh", "ab...fgh", then "ab...gh". The text needs at least two
        // characters, since the first cut reads up to center-1.
        int left = 1;
        int right = 1;
        int center = fullText.length() / 2;
        String s = fullText.substring(0, center - left) + "..." + fullText.substring(center + right);
        while (fm.stringWidth(s) > maxWidth) {
            if (left == right) {
                left++;
            }
            else {
                right++;
            }
            // Returns an empty string once the cut would run past either end of the text.
            if (center - left < 0 || center + right >= fullText.length()) {
                return "";
            }
            s = fullText.substring(0, center - left) + "..." + fullText.substring(center + right);
        }
        return s;
    }

    /**
     * Builds a new card for every cell it paints; values that are not ReopenProjectAction get no
     * component.
     */
    class RecentProjectCellRender implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {

            if (value instanceof ReopenProjectAction) {
                // Building the card also rewrites the shared cardBounds and cancelBounds. All
                // cards use the same layout, so the values stay the same.
                TextAndImageCellRenderer renderer = new TextAndImageCellRenderer((ReopenProjectAction) value);
                renderer.updateAppearance(isSelected);
                return renderer.getComponent();
            }
            return null;
        }
    }

    /**
     * Assembles one card: a layered pane in NORTH holding the image, its background, the path
     * overlay and the delete icon; the project name in CENTER; and the date in SOUTH.
     */
    private class TextAndImageCellRenderer {

        /**
         * ANDing an RGB value with this mask keeps the colour channels and sets alpha to 0x80, so
         * opaque white 0xFFFFFFFF becomes the half-transparent 0x80FFFFFF.
         */
        private static final int PATH_LABEL_ALPHA = 0x80ffffff;

        private Icon deviceIcon;

        private Icon clickedDeviceIcon;

        private JPanel myPanel = new JPanel();

        private JLabel myImageLabel;

        private JLabel myBackgroundLabel;

        private JLabel myCancelLabel;

        TextAndImageCellRenderer(ReopenProjectAction action) {
            myPanel.setOpaque(false);
            myPanel.setAlignmentX(0.5f);
            myPanel.setLayout(new BorderLayout());

            final String projectPath = action.getProjectPath();

            deviceIcon = getProjectIcon(false);
            clickedDeviceIcon = getProjectIcon(true);
            final File file = new File(projectPath);

            // Shows the project directory's last-modified time as digits for year, month and day,
            // then hours and minutes.
            final SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd HH:mm");
            final Date dataTime = new Date(file.lastModified());
            String dateString = formatter.format(dataTime);
            if (dataTime.getTime() == 0L) {
                // lastModified() is 0 when the project path no longer exists
                dateString = HarmonyBundle.message("welcome.cancel");
            }
            initPanelProjectName(action);
            initPanelDateLabel(dateString);
            // initPanelImage has to run before initPanel, which reads the delete icon's height and
            // places all the labels created here.
            initPanelImage();
            initPanel(projectPath);
        }

        private void initPanel(String projectPath) {
            final JBTextArea pathLabel = new JBTextArea();
            // 172*3/10 = 51 with integer division.
            final int pathHeight = imageSize * 3 / 10;

            pathLabel.setPreferredSize(new JBDimension(imageSize, pathHeight));
            pathLabel.setFont(JBFont.create(new Font("HuaweiSansLight", Font.PLAIN, 12)));
            pathLabel.setOpaque(true);
            pathLabel.setEditable(false);
            pathLabel.setLineWrap(true);
            pathLabel.setWrapStyleWord(true);
            final FontMetrics metrics = pathLabel.getFontMetrics(pathLabel.getFont());
            // Splits the space left after two text lines between top and bottom; with a 16-pixel
            // line height that gives (51-32)/2 = 9.
            final int topAndBottomBorder = (pathHeight - metrics.getHeight() * 2) / 2;
            pathLabel.setBorder(JBUI.Borders.empty(topAndBottomBorder, 4));
            pathLabel.setBackground(new JBColor(new Color(JBColor.white.getRGB() & PATH_LABEL_ALPHA, true),
                    new Color(JBColor.background().getRGB() & PATH_LABEL_ALPHA, true)));
            pathLabel.setText(getSimplifiedPath(projectPath, pathLabel));

            // All four labels go into one layered pane so that the overlay and the delete icon can
            // sit on top of the card image.
            JLayeredPane pane = new JLayeredPane();
            pane.setOpaque(false);
            int cancelIconSize = myCancelLabel.getIcon().getIconHeight();
            // The card is moved down by 30% of the icon height and the icon is pushed right by the
            // same amount, so the icon sticks out past the card's top-right corner.
            int outer = (cancelIconSize * 3) / 10;
            pane.setPreferredSize(JBUI.size(imageSize + cardGap, imageSize + outer));
            pane.add(pathLabel, 4);
            pane.add(myCancelLabel, 3);
            pane.add(myBackgroundLabel, 2);
            pane.add(myImageLabel, 1);

            // Card area below the icon overhang; the background and the device image share it
            // exactly.
            cardBounds = new Rectangle(0, JBUI.scale(outer),
                    JBUI.scale(imageSize), JBUI.scale(imageSize));
            myBackgroundLabel.setBounds(cardBounds);
            myImageLabel.setBounds(cardBounds);

            // Path overlay covers the bottom 51 pixels of the card, starting at outer+121.
            pathLabel.setBounds(0, JBUI.scale(outer + imageSize - pathHeight),
                    JBUI.scale(imageSize), JBUI.scale(pathHeight));

            // Icon square at the top of the pane, ending outer pixels right of the card's edge.
            cancelBounds = new Rectangle(JBUI.scale(imageSize + outer - cancelIconSize), 0,
                    JBUI.scale(cancelIconSize), JBUI.scale(cancelIconSize));
            myCancelLabel.setBounds(cancelBounds);
            myPanel.add(pane, BorderLayout.NORTH);
        }

        private void initPanelImage() {
            myBackgroundLabel = new JLabel();
            // Mockup image drawn behind the device icon.
            myBackgroundLabel.setIcon(IconLoader.findIcon("/icons/plugins/mockups.png"));
            myBackgroundLabel.setHorizontalAlignment(SwingConstants.CENTER);
            myImageLabel = new JLabel();
            myImageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            myImageLabel.setOpaque(false);
            myImageLabel.setIcon(deviceIcon);

            myCancelLabel = new JLabel();
            // Delete icon; updateAppearance shows it only on the selected card.
            myCancelLabel.setIcon(IconLoader.findIcon("/icons/plugins/cardDele.png"));
        }

        private void initPanelDateLabel(String dateString) {
            final JLabel dateLabel = new JLabel(dateString, SwingConstants.CENTER);
            // Same 1,1,1,9 padding as the name label, so the two lines of text stay aligned.
            dateLabel.setBorder(JBUI.Borders.empty(1, 1, 1, 9));
            dateLabel.setFont(JBFont.create(JBFont.create(new Font("HuaweiSansLight", Font.PLAIN, 14))));
            myPanel.add(dateLabel, BorderLayout.SOUTH);
        }

        private void initPanelProjectName(ReopenProjectAction action) {
            final JLabel projectName = new JLabel();
            projectName.setBorder(JBUI.Borders.empty(1, 1, 1, 9));
            projectName.setFont(JBFont.create(JBFont.create(new Font("HuaweiSansLight", Font.PLAIN, 14))));
            projectName.setHorizontalAlignment(SwingConstants.CENTER);

            final String name = action.getProjectName();
            // The name gets the card width less 4 pixels, scaled.
            projectName.setText(simplifiedProjectName(name,projectName.getFontMetrics(projectName.getFont()),JBUI.scale(imageSize - 4)));
            myPanel.add(projectName, BorderLayout.CENTER);
        }

        public void updateAppearance(final boolean isSelectedCell) {
            // The selected card shows the delete icon and the clicked icon, and gets a blue soft
            // border built from borderThickness and 172/20 = 8; other cards have no border.
            myCancelLabel.setVisible(isSelectedCell);
            myImageLabel.setIcon(isSelectedCell ? clickedDeviceIcon : deviceIcon);
            myBackgroundLabel.setBorder(isSelectedCell ? new Gallery.SoftBorder(new Color(0x0076ff)
                    , borderThickness
                    , imageSize / 20) : null);
        }

        /**
         * Returns the name as it is when it is strictly narrower than width. Otherwise it drops
         * trailing characters one at a time and appends "...", for example "MyApplication...",
         * then "MyApplicatio...", until the text fits. If even "..." alone is too wide, it returns
         * an empty string.
         */
        private String simplifiedProjectName(String name, FontMetrics metrics, int width) {
            int index = name.length();
            if (metrics.stringWidth(name) < width) {
                return name;
            } else {
                String simplifiedName = name + "...";
                while (metrics.stringWidth(simplifiedName) > width) {
                    index--;
                    if (index < 0) {
                        return "";
                    }
                    simplifiedName = simplifiedName.substring(0, index) + "...";
                }
                return simplifiedName;
            }
        }

        public Component getComponent() {
            return myPanel;
        }
    }

    /**
     * Shows and enables the popup entries only while the list has a selection.
     */
    private class RecentProjectActionGroup extends DefaultActionGroup implements DumbAware {

        @Override
        public void update(@NotNull AnActionEvent e) {
            Objects.requireNonNull(e, "e should not be null");
            super.update(e);
            e.getPresentation().setEnabledAndVisible(!isSelectionEmpty());
        }
    }

    private class OpenSelectedProjectAction extends AnAction {

        public OpenSelectedProjectAction(@Nullable @Nls(capitalization = Nls.Capitalization.Title) String text) {
            super(text);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            // Reads the entry at the saved right-click index, so selectedIndex must already have
            // been set by a right-click before this runs.
            final Object action = getModel().getElementAt(selectedIndex);
            if (action instanceof ReopenProjectAction) {
                // Deletes old IDE caches first, as the plain-click path does.
                CommonProjectUtil.deleteOldIdeaCaches(((ReopenProjectAction)action).getProjectPath());
                ((ReopenProjectAction) action).actionPerformed(e);
            }
        }

        @Override
        public void update(@NotNull AnActionEvent e){
            Objects.requireNonNull(e, "e should not be null");
            // Enabled only when the project directory still exists on disk.
            final Object action = getModel().getElementAt(selectedIndex);
            if (action instanceof ReopenProjectAction
                    &&  new File(((ReopenProjectAction)action).getProjectPath()).exists()) {
                e.getPresentation().setEnabled(true);
            }
            else {
                e.getPresentation().setEnabled(false);
            }
        }
    }

    private class CopyProjectPathAction extends AnAction {
        public CopyProjectPathAction(@Nullable @Nls(capitalization = Nls.Capitalization.Title) String text) {
            super(text);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            final Object action = getModel().getElementAt(selectedIndex);
            final StringBuilder stringBuilder = new StringBuilder();
            if (action instanceof ReopenProjectAction) {
                // Copies the path in platform form; for other values the clipboard gets an empty
                // string.
                stringBuilder.append(FileUtil.toSystemDependentName(((ReopenProjectAction) action).getProjectPath()));
            }
            CopyPasteManager.getInstance().setContents(new StringSelection(stringBuilder.toString()));
        }

        @Override
        public void update(@NotNull AnActionEvent e){
            Objects.requireNonNull(e, "e should not be null");
            // Same existence check as the open action.
            final Object action = getModel().getElementAt(selectedIndex);
            if (action instanceof ReopenProjectAction
                    &&  new File(((ReopenProjectAction)action).getProjectPath()).exists()) {
                e.getPresentation().setEnabled(true);
            }
            else {
                e.getPresentation().setEnabled(false);
            }
        }
    }

    private class RemoveSelectedProjectAction extends AnAction {

        public RemoveSelectedProjectAction(@Nullable @Nls(capitalization = Nls.Capitalization.Title) String text) {
            super(text);
        }

        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
            final Object action = getModel().getElementAt(selectedIndex);
            if (action instanceof ReopenProjectAction) {
                // Removes by object, not by index, from both the recent-projects manager and the
                // backing list, then rebuilds the model.
                RecentProjectsManager.getInstance().removePath(((ReopenProjectAction) action).getProjectPath());
                myReopenActions.remove(action);
                setModel(myReopenActions);
            }
        }
    }
}
