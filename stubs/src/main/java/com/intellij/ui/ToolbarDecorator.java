/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.ToolbarDecorator (not in Debian's 183 jars):
 * puts add, remove, up and down buttons over a table or list in a scroll pane. Buttons without an action of
 * their own work on the model: a table's EditableModel (addRow, removeRow, exchangeRows), a list's
 * CollectionListModel or DefaultListModel (remove and move).
 */
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.util.ui.EditableModel;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListModel;
import java.awt.BorderLayout;
import java.awt.FlowLayout;

/**
 * Unlike the platform's ToolbarDecorator, whose action toolbar greys buttons out as the selection
 * changes, this one uses plain JButtons that never change state. createPanel adds a button for
 * each enabled action that has a runnable. A default action with no row selected, or a move past
 * the first or last row, does nothing.
 */
public final class ToolbarDecorator {
    private final JComponent myComponent;
    private AnActionButtonRunnable myAddAction;
    private AnActionButtonRunnable myRemoveAction;
    private AnActionButtonRunnable myUpAction;
    private AnActionButtonRunnable myDownAction;
    private boolean myAddEnabled = true;
    private boolean myRemoveEnabled = true;
    private boolean myUpEnabled = true;
    private boolean myDownEnabled = true;

    private ToolbarDecorator(JComponent component) {
        myComponent = component;
    }

    public static ToolbarDecorator createDecorator(@NotNull JTable table) {
        return new ToolbarDecorator(table);
    }

    public static <T> ToolbarDecorator createDecorator(@NotNull JList<T> list) {
        return new ToolbarDecorator(list);
    }

    public ToolbarDecorator setAddAction(AnActionButtonRunnable action) {
        myAddAction = action;
        return this;
    }

    public ToolbarDecorator setRemoveAction(AnActionButtonRunnable action) {
        myRemoveAction = action;
        return this;
    }

    public ToolbarDecorator setMoveUpAction(AnActionButtonRunnable action) {
        myUpAction = action;
        return this;
    }

    public ToolbarDecorator setMoveDownAction(AnActionButtonRunnable action) {
        myDownAction = action;
        return this;
    }

    public ToolbarDecorator disableAddAction() {
        myAddEnabled = false;
        return this;
    }

    public ToolbarDecorator disableRemoveAction() {
        myRemoveEnabled = false;
        return this;
    }

    public ToolbarDecorator disableUpAction() {
        myUpEnabled = false;
        return this;
    }

    public ToolbarDecorator disableDownAction() {
        myDownEnabled = false;
        return this;
    }

    public ToolbarDecorator disableUpDownActions() {
        return disableUpAction().disableDownAction();
    }

    @NotNull
    public JPanel createPanel() {
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 2));
        addButton(toolbar, "+", "Add", myAddEnabled, myAddAction != null ? myAddAction : defaultAdd());
        addButton(toolbar, "-", "Remove", myRemoveEnabled, myRemoveAction != null ? myRemoveAction : defaultRemove());
        addButton(toolbar, "\u2191", "Up", myUpEnabled, myUpAction != null ? myUpAction : defaultMove(-1));
        addButton(toolbar, "\u2193", "Down", myDownEnabled, myDownAction != null ? myDownAction : defaultMove(1));
        JPanel panel = new JPanel(new BorderLayout());
        if (toolbar.getComponentCount() > 0) {
            panel.add(toolbar, BorderLayout.NORTH);
        }
        panel.add(new JBScrollPane(myComponent), BorderLayout.CENTER);
        return panel;
    }

    private void addButton(JPanel toolbar, String label, String text, boolean enabled,
                           @Nullable AnActionButtonRunnable runnable) {
        if (!enabled || runnable == null) {
            return;
        }
        AnActionButton action = new AnActionButton(text) {
            @Override
            public void actionPerformed(@NotNull AnActionEvent e) {
                runnable.run(this);
            }
        };
        action.setContextComponent(myComponent);
        JButton button = new JButton(label);
        button.setToolTipText(text);
        button.addActionListener(e -> {
            if (action.isEnabled()) {
                runnable.run(action);
            }
        });
        toolbar.add(button);
    }

    private int selectedIndex() {
        if (myComponent instanceof JTable) {
            return ((JTable) myComponent).getSelectedRow();
        }
        return ((JList<?>) myComponent).getSelectedIndex();
    }

    private void select(int index) {
        if (myComponent instanceof JTable) {
            ((JTable) myComponent).getSelectionModel().setSelectionInterval(index, index);
        } else {
            ((JList<?>) myComponent).setSelectedIndex(index);
        }
    }

    @Nullable
    private AnActionButtonRunnable defaultAdd() {
        if (myComponent instanceof JTable && ((JTable) myComponent).getModel() instanceof EditableModel) {
            JTable table = (JTable) myComponent;
            return button -> {
                ((EditableModel) table.getModel()).addRow();
                select(table.getRowCount() - 1);
            };
        }
        return null;
    }

    @Nullable
    private AnActionButtonRunnable defaultRemove() {
        if (myComponent instanceof JTable && ((JTable) myComponent).getModel() instanceof EditableModel) {
            JTable table = (JTable) myComponent;
            return button -> {
                // Only the first selected row is removed here, while the platform's default
                // removes every selected row.
                int row = table.getSelectedRow();
                if (row >= 0) {
                    ((EditableModel) table.getModel()).removeRow(row);
                }
            };
        }
        if (myComponent instanceof JList) {
            ListModel<?> model = ((JList<?>) myComponent).getModel();
            if (model instanceof CollectionListModel || model instanceof DefaultListModel) {
                return button -> {
                    // JList.getSelectedIndex gives the lowest selected index, so only that one
                    // item goes, unlike the platform, which removes all selected items.
                    int index = selectedIndex();
                    if (index < 0) {
                        return;
                    }
                    if (model instanceof CollectionListModel) {
                        ((CollectionListModel<?>) model).remove(index);
                    } else {
                        ((DefaultListModel<?>) model).remove(index);
                    }
                };
            }
        }
        return null;
    }

    @Nullable
    private AnActionButtonRunnable defaultMove(int delta) {
        if (myComponent instanceof JTable && ((JTable) myComponent).getModel() instanceof EditableModel) {
            JTable table = (JTable) myComponent;
            return button -> {
                // Only the first selected row moves here, whereas the platform moves the whole
                // selection up or down.
                int row = table.getSelectedRow();
                int target = row + delta;
                EditableModel model = (EditableModel) table.getModel();
                if (row >= 0 && target >= 0 && target < table.getRowCount() && model.canExchangeRows(row, target)) {
                    model.exchangeRows(row, target);
                    select(target);
                }
            };
        }
        if (myComponent instanceof JList && ((JList<?>) myComponent).getModel() instanceof CollectionListModel) {
            return button -> move((CollectionListModel<?>) ((JList<?>) myComponent).getModel(), delta);
        }
        return null;
    }

    private <T> void move(CollectionListModel<T> model, int delta) {
        int index = selectedIndex();
        int target = index + delta;
        if (index >= 0 && target >= 0 && target < model.getSize()) {
            T item = model.getElementAt(index);
            model.setElementAt(model.getElementAt(target), index);
            model.setElementAt(item, target);
            select(target);
        }
    }
}
