/*
 * Builds the panel shown inside the Code Check tool window: a root panel with an empty vertical
 * action toolbar on the left and the CheckResultToolWindow result view in the center. The
 * constructor runs setupUI to create rootPanel and then init, which switches it to a BorderLayout,
 * fills it and installs it as this panel's content. init needs rootPanel to exist, so that order
 * must hold. refreshData and clearAllData forward to the result view, so they work only after init
 * has created it.
 */
package com.huawei.tools.idea.codecheck.result;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.result.checkviews.CheckResultToolWindow;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.SimpleToolWindowPanel;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class CodeCheckToolWindow extends SimpleToolWindowPanel implements Disposable {
    private static final long serialVersionUID = 7411952331436013829L;
    private static final int MIN_WIDTH = 400;
    private static final int MIN_HEIGHT = 150;
    private JPanel rootPanel;
    @NotNull
    private Project project;
    private CheckResultToolWindow checkResultToolWindow;

    public CodeCheckToolWindow(@NotNull Project project) {
        // true selects the vertical arrangement and false keeps the panel's border.
        super(true, false);
        this.project = project;
        setupUI();
        init();
    }

    /**
     * Nothing is released here; the factory registers this panel with the project's disposer so
     * this runs when the project closes.
     */
    @Override
    public void dispose() {
    }

    public void init() {
        // Replaces the grid layout set by setupUI, so the adds below use BorderLayout regions.
        rootPanel.setLayout(new BorderLayout());
        checkResultToolWindow = new CheckResultToolWindow(project);

        //构造工具栏
        rootPanel.add(createToolBarPanel(), BorderLayout.WEST);
        rootPanel.add(checkResultToolWindow.getRootPanel(), BorderLayout.CENTER);
        // JBUI.size scales the 400x150 minimum to the current UI scale.
        rootPanel.setMinimumSize(JBUI.size(new Dimension(MIN_WIDTH, MIN_HEIGHT)));
        setContent(rootPanel);
    }

    /**
     * The action group starts empty, so the toolbar shows no actions until some are added to it.
     * The false argument builds it vertically to fit the WEST slot.
     */
    private JPanel createToolBarPanel() {
        JPanel toolBarPanel = new JPanel(new GridLayout());
        DefaultActionGroup toolbarGroup = new DefaultActionGroup();
        toolBarPanel.add(ActionManager.getInstance()
                .createActionToolbar("unknown", toolbarGroup, false).getComponent());
        return toolBarPanel;
    }

    /**
     * Replaces the rows shown in the result view with newDefects, passing true through as the
     * second argument.
     */
    public void refreshData(List<CodeMarsResult.ErrorModle> newDefects) {
        checkResultToolWindow.refreshData(newDefects, true);
    }

    public void clearAllData() {
        checkResultToolWindow.clearData();
    }

    /**
     * Creates rootPanel with a 2x2 grid and two spacers; it must run before init.
     */
    private void setupUI() {
        rootPanel = new JPanel();
        rootPanel.setLayout(new GridLayoutManager(2, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
        final Spacer spacer1 = new Spacer();
        rootPanel.add(spacer1, new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, 6, 1, null, null, null));
        final Spacer spacer2 = new Spacer();
        rootPanel.add(spacer2, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, 6, null, null, null));
    }

    public JComponent getRootComponent() {
        return rootPanel;
    }
}
