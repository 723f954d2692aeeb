package com.huawei.tools.idea.welcome;

import com.huawei.common.HarmonyBundle;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.ui.JBColor;
import com.intellij.util.ui.JBUI;

import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;

/**
 * The welcome screen's left pane: the title and links that run the create, open and import actions
 * (looked up by id, as the plug-in registers or replaces them).
 */
public final class WelcomeLeftPane {
    private static final int LEFT_WIDTH = 224;

    private final JPanel myPanel = new JPanel();

    private final JRootPane myRootPane;

    private WelcomeLeftPane(JRootPane rootPane) {
        myRootPane = rootPane;
        myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
        myPanel.setBackground(DevEcoWelcomeDialog.LEFT_BACKGROUND_COLOR);
        myPanel.setBorder(JBUI.Borders.empty(32, 20, 20, 12));
        JLabel title = new JLabel(HarmonyBundle.message("welcome.title"));
        title.setFont(new Font(DevEcoWelcomeDialog.DEFAULT_FONT, Font.BOLD, JBUI.scale(18)));
        myPanel.add(title);
        myPanel.add(Box.createVerticalStrut(JBUI.scale(28)));
        Map<String, String> links = new LinkedHashMap<>();
        links.put("NewProject", HarmonyBundle.message("wizard.new.harmonyos.project"));
        links.put("WelcomeScreen.OpenProject", HarmonyBundle.message("open.peoject"));
        links.put("ImportProject", HarmonyBundle.message("import.project.title"));
        links.put("WelcomeScreen.GetFromVcs", HarmonyBundle.message("version.control"));
        links.forEach(this::addLink);
        refreshComponentSize();
    }

    @org.jetbrains.annotations.NotNull
    public static WelcomeLeftPane createPane(JRootPane rootPane) {
        return new WelcomeLeftPane(rootPane);
    }

    private void addLink(String actionId, String text) {
        JLabel link = new JLabel(text);
        link.setName(actionId);
        link.setBorder(BorderFactory.createEmptyBorder(6, 0, 6, 0));
        link.setFont(new Font(DevEcoWelcomeDialog.DEFAULT_FONT, Font.PLAIN, JBUI.scale(14)));
        AnAction action = ActionManager.getInstance().getAction(actionId);
        link.setEnabled(action != null);
        link.setForeground(action != null ? JBColor.BLUE : JBColor.GRAY);
        if (action != null) {
            link.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            link.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent event) {
                    AnActionEvent actionEvent = AnActionEvent.createFromDataContext(ActionPlaces.WELCOME_SCREEN,
                        new Presentation(text), DataManager.getInstance().getDataContext(myRootPane));
                    action.actionPerformed(actionEvent);
                }
            });
        }
        myPanel.add(link);
    }

    @org.jetbrains.annotations.NotNull
    public JComponent getComponent() {
        return myPanel;
    }

    public void refreshComponentSize() {
        myPanel.setPreferredSize(JBUI.size(LEFT_WIDTH, DevEcoWelcomeDialog.DEFAULT_HEIGHT));
        myPanel.revalidate();
    }
}
