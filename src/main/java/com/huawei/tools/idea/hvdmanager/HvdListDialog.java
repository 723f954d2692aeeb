/*
 * Shows the devices that RemoteDeviceUtil reports for the dialog's action event, converted by
 * HvdUtil into HvdInfo rows of a TableView. Six text columns read one key each from a row's
 * properties map, and the last column draws an HvdActionPanel for the row. As the HvdInfoProvider,
 * the dialog is passed to every action panel, which can read the selected row, the project and the
 * event, and can ask for a reload. The constructor loads the rows once, and each reload replaces
 * every row and keeps the selected device selected.
 */
package com.huawei.tools.idea.hvdmanager;

import com.huawei.tools.idea.hvdmanager.utils.HvdUtil;
import com.huawei.tools.idea.hvdmanager.utils.RemoteDeviceUtil;
import com.huawei.tools.idea.sdk.hvd.HvdInfo;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.AbstractTableCellEditor;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.util.List;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The HVD manager: the remote emulators the remote-device plug-in offers, each with its Run and Stop actions.
 */
public class HvdListDialog extends DialogWrapper implements HvdInfoProvider {
    /**
     * Fixed width of the actions column, returned by ActionsColumn.getWidth.
     */
    private static final int ACTIONS_COLUMN_WIDTH = 120;

    private final Project myProject;
    private final AnActionEvent myActionEvent;
    /**
     * The actions column must stay last: refreshHvdsAndSelect installs the actions editor on the
     * column at getColumnCount() - 1.
     */
    private final ListTableModel<HvdInfo> myModel = new ListTableModel<>(
        property("Type", "remoteDeviceType"), property("Model", "remoteDeviceModel"),
        property("Resolution", "remoteDeviceResolution"), property("HarmonyOS", "remoteDeviceHarmonyVersion"),
        property("Area", "remoteDeviceArea"), property("Valid", "remoteDeviceValid"), new ActionsColumn());
    private final TableView<HvdInfo> myTable = new TableView<>(myModel);

    public HvdListDialog(@Nullable Project project, AnActionEvent actionEvent) {
        super(project, false);
        myProject = project;
        myActionEvent = actionEvent;
        setTitle("HVD Manager");
        // Rows are 36 pixels tall, which is the height each action panel in the last column is
        // drawn in.
        myTable.setRowHeight(36);
        // The table is still empty here, so getHvdInfo gives null and no row gets selected.
        refreshHvds();
    }

    @Override
    public void init() {
        // The constructor never calls init, so the dialog's UI is only built when a caller calls
        // this before showing it.
        super.init();
    }

    /** The window of the manager. */
    public Window getFrame() {
        return getWindow();
    }

    @Nullable
    @Override
    protected JComponent createCenterPanel() {
        JBScrollPane pane = new JBScrollPane(myTable);
        pane.setPreferredSize(new Dimension(760, 260));
        return pane;
    }

    @NotNull
    @Override
    protected Action[] createActions() {
        // The only button is OK; there is no Cancel button.
        return new Action[] {getOKAction()};
    }

    @Nullable
    @Override
    public HvdInfo getHvdInfo() {
        // The item of the selected row, or null when no row is selected.
        return myTable.getSelectedObject();
    }

    @Override
    public void refreshHvds() {
        // Reloads and reselects the device that was selected before.
        refreshHvdsAndSelect(getHvdInfo());
    }

    @Override
    public void refreshHvdsAndSelect(@Nullable HvdInfo hvdSelect) {
        // An open editor belongs to a row of the old list, so editing is ended before the rows are
        // replaced.
        if (myTable.isEditing()) {
            myTable.getCellEditor().stopCellEditing();
        }
        // The device list is fetched again on every reload.
        List<HvdInfo> infos = HvdUtil.convertRemoteDeviceToHvdInfo(RemoteDeviceUtil.getRemoteDevicesInfo(myActionEvent));
        myModel.setItems(infos);
        myTable.setModelAndUpdateColumns(myModel);
        // The actions editor is installed after the columns are updated, and again on every
        // reload.
        myTable.getColumnModel().getColumn(myModel.getColumnCount() - 1).setCellEditor(new ActionsEditor());
        // The rows are new objects, so the old selection is found by equal property maps, not by
        // identity. setSelectionInterval replaces the selection, so if several rows match, the
        // last one stays selected.
        if (hvdSelect != null) {
            for (int i = 0; i < infos.size(); i++) {
                if (infos.get(i).getProperties().equals(hvdSelect.getProperties())) {
                    myTable.getSelectionModel().setSelectionInterval(i, i);
                }
            }
        }
    }

    @Nullable
    @Override
    public Project getProject() {
        return myProject;
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return myTable;
    }

    /** The devices come from the remote-device plug-in. */
    @Override
    public boolean isRemoteMode() {
        return true;
    }

    @Override
    public AnActionEvent getActionEvent() {
        return myActionEvent;
    }

    /**
     * Builds a text column whose cell shows the value stored under key in the row's properties.
     */
    private static HvdColumnInfo property(String name, String key) {
        return new HvdColumnInfo(name) {
            @Nullable
            @Override
            public String valueOf(HvdInfo info) {
                return info.getProperties().get(key);
            }
        };
    }

    /** The column of a device's actions: its Run and Stop links. */
    private final class ActionsColumn extends ColumnInfo<HvdInfo, HvdInfo> {
        ActionsColumn() {
            super("Actions");
        }

        @Override
        public HvdInfo valueOf(HvdInfo info) {
            // The whole HvdInfo is the cell value, which the actions editor receives as its value.
            return info;
        }

        @Override
        public boolean isCellEditable(HvdInfo info) {
            // The cell must be editable so that a click opens ActionsEditor; the renderer's panel
            // is only painted.
            return true;
        }

        @Override
        public TableCellRenderer getRenderer(HvdInfo info) {
            // A new panel is built for the row's info each time the cell is painted.
            return (table, value, isSelected, hasFocus, row, column) -> new HvdActionPanel(info, 2, HvdListDialog.this);
        }

        @Override
        public int getWidth(JTable table) {
            return ACTIONS_COLUMN_WIDTH;
        }
    }

    /** Edits the actions cell with live links, so a click runs the action. */
    private final class ActionsEditor extends AbstractTableCellEditor {
        /**
         * Device of the cell being edited, set when the editor component is created.
         */
        private HvdInfo myInfo;

        @Override
        public Object getCellEditorValue() {
            return myInfo;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            myInfo = (HvdInfo) value;
            // A new panel is built each time editing starts.
            return new HvdActionPanel(myInfo, 2, HvdListDialog.this);
        }
    }
}
