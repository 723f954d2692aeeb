/*
 * Shows a single-selection, scrollable list of Configurable entries and passes each selection to
 * the host that created it. The host fills the list with reset and selects entries with
 * showConfigurable. The list's selection listener then calls selectConfigurable on a
 * ProjectStructureConfigurable host or selectModuleConfigurable on a ModuleConfigurable host, so
 * selecting an entry here drives what the host shows. Entries are labelled by display name through
 * a grouped-items renderer that draws no icons, separators or captions.
 */
package com.huawei.tools.idea.gradle.structure;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.ui.popup.ListItemDescriptor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.components.JBList;
import com.intellij.ui.popup.list.GroupedItemsListRenderer;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LeftConfigurable {
    private JPanel rootPanel;

    /**
     * Receives selection callbacks. A host of any type other than the two checked in the listener
     * gets no callback.
     */
    private final Configurable myHost;

    @NotNull
    private final JBList<Configurable> configurableJBList;

    @NotNull
    private final DefaultListModel<Configurable> defaultListModel;

    public LeftConfigurable(Configurable host) {
        rootPanel = new JPanel(new BorderLayout());
        myHost = host;
        defaultListModel = new DefaultListModel<>();
        configurableJBList = new JBList<>(defaultListModel);
        ConfigurableItemDescriptor descriptor = new ConfigurableItemDescriptor();
        configurableJBList.setCellRenderer(new GroupedItemsListRenderer<>(descriptor));
        configurableJBList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Runs for selections made by code (showConfigurable) as well as by the user.
        // getSelectedValue is null when nothing is selected, for example after reset empties the
        // model, and that case is ignored.
        configurableJBList.addListSelectionListener(e -> {
            Configurable selection = configurableJBList.getSelectedValue();
            if (selection == null) {
                return;
            }
            if (myHost instanceof ProjectStructureConfigurable) {
                ((ProjectStructureConfigurable)myHost).selectConfigurable(selection);
            } else if (myHost instanceof ModuleConfigurable) {
                ((ModuleConfigurable)myHost).selectModuleConfigurable(selection);
            }

        });
        initPanel(rootPanel);
    }

    public JComponent getComponent() {
        return rootPanel;
    }

    /**
     * Vertical scrolling appears only when needed and horizontal scrolling is off, so long names
     * are cut at the column width rather than widening the list.
     */
    public void initPanel(JPanel rootPanel) {
        JScrollPane scrollPane = ScrollPaneFactory.createScrollPane(configurableJBList,
            ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(JBUI.Borders.empty());
        rootPanel.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Replaces the contents in the order given and does no sorting of its own, so callers sort
     * first. Clearing can leave no selection, which the listener skips.
     */
    public void reset(List<Configurable> myConfigurablesList) {
        defaultListModel.clear();
        for (Configurable configurable : myConfigurablesList) {
            defaultListModel.addElement(configurable);
        }
    }

    /**
     * setSelectedValue matches by equals, so an object that is not in the model selects nothing.
     * The selection listener fires only when the selection actually changes, so re-selecting the
     * current entry does not call the host again.
     */
    public void showConfigurable(Configurable configurable) {
        configurableJBList.setSelectedValue(configurable, true);
        configurableJBList.updateUI();
        configurableJBList.repaint();
    }

    public JBList<Configurable> getConfigurableJBList() {
        return configurableJBList;
    }

    private static class ConfigurableItemDescriptor implements ListItemDescriptor {

        @Nullable
        @Override
        public String getTextFor(Object value) {
            if (value instanceof Configurable) {
                return ((Configurable)value).getDisplayName();
            }
            // Fallback label for any value that is not a Configurable.
            return "Item";
        }

        @Nullable
        @Override
        public String getTooltipFor(Object value) {
            return "";
        }

        @Nullable
        @Override
        public Icon getIconFor(Object value) {
            return null;
        }

        @Override
        public boolean hasSeparatorAboveOf(Object value) {
            return false;
        }

        @Nullable
        @Override
        public String getCaptionAboveOf(Object value) {
            return null;
        }
    }
}
