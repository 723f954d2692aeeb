package com.huawei.ide.view.imp;

import com.huawei.ide.view.HiAIView;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentFactory;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Gives the container of module views: the tool window of the container's name in the project
 */
public final class HiAIViewFactory {
    private HiAIViewFactory() {
    }

    /**
     * the container
     *
     * @param project       project
     * @param containerName id of the tool window (module xml: views containerName)
     * @return view that adds each module view as a tab of the tool window, once it is registered
     */
    public static HiAIView getHiAIView(Project project, String containerName) {
        return (viewName, moduleView) -> {
            ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow(containerName);
            if (toolWindow == null || moduleView.getRoot() == null) {
                return;
            }
            Component root = moduleView.getRoot();
            JComponent component = root instanceof JComponent ? (JComponent) root : wrap(root);
            Content content = ContentFactory.SERVICE.getInstance().createContent(component, viewName, false);
            toolWindow.getContentManager().addContent(content);
        };
    }

    private static JComponent wrap(Component root) {
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(root, BorderLayout.CENTER);
        return panel;
    }
}
