/*
 * Builds a transparent, borderless vertical scroll area whose view is a GridBagLayout client
 * panel, and fills this BorderLayout panel with it. The constructor must create the client before
 * the scroll pane, because initJBScrollPane wraps the scrollClient field. The stored
 * GridBagConstraints describe a first row at column 0 that stretches across the client's width.
 */
package com.huawei.ide.common.ui.view;

import com.huawei.ide.common.aisdk.base.utils.ColorUtils;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

public class BaseScrollListPanel extends JPanel {
    private static final long serialVersionUID = -1152810881756893009L;
    private Project project;
    private JPanel scrollClient;
    private JBScrollPane scrollPanel;
    private GridBagConstraints constraints;

    public BaseScrollListPanel(Project project) {
        this.project = project;
        setLayout(new BorderLayout());
        scrollClient = initScrollClient();
        constraints = initGridBagConstraints();
        scrollPanel = initJBScrollPane();
        add(scrollPanel, BorderLayout.CENTER);
    }

    private JBScrollPane initJBScrollPane() {
        JBScrollPane scrollPane = new JBScrollPane(scrollClient);
        // Both the scroll pane and its viewport are non-opaque, so the parent's background shows
        // through behind the rows.
        scrollPane.setOpaque(false);
        scrollPane.getViewport().setOpaque(false);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());

        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        if (verticalScrollBar != null) {
            verticalScrollBar.setAutoscrolls(true);
            verticalScrollBar.setAutoscrolls(false);

            // Scroll the scrollbar to the top
            SwingUtilities.invokeLater(() -> verticalScrollBar.setValue(0));
        }

        return scrollPane;
    }

    private GridBagConstraints initGridBagConstraints() {
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridx = 0;
        // weightx 1 with HORIZONTAL fill lets a row take all spare width, and NORTHWEST pins it to
        // the top-left of its cell.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        return gridBagConstraints;
    }

    private JPanel initScrollClient() {
        JPanel scrollClient = new NaturalWidthScrollClient();
        scrollClient.setLayout(new GridBagLayout());
        // Because the client is non-opaque, Swing does not paint the background color set on the
        // next line for this panel itself.
        scrollClient.setOpaque(false);
        scrollClient.setBackground(ColorUtils.getApiCardBackgroundColorNew());
        scrollClient.setAlignmentX(Component.LEFT_ALIGNMENT);
        scrollClient.setBorder(null);
        return scrollClient;
    }
}
