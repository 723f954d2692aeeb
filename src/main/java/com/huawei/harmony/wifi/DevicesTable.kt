/*
 * Shows devices in a four-column Swing table with no header: an icon, the model above the SN, a
 * status text and an action button. ModelAdapter reads deviceList directly, and every column's
 * value is the whole DeviceEntity of its row, so each renderer picks the field it needs. Only the
 * action column is editable. Mouse hover and clicks start editing there, so the OperActionRenderer
 * button becomes a live editor that can be pressed. Callers replace the contents through
 * resetList.
 */
package com.huawei.harmony.wifi

import com.intellij.openapi.project.Project
import com.intellij.ui.components.JBLabel
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.table.IconTableCellRenderer
import java.awt.Component
import java.awt.Dimension
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.BoxLayout
import javax.swing.Icon
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.AbstractTableModel
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellEditor

/**
 * Makes a label transparent and centres its content both ways; StatusRenderer and MyIconRenderer
 * call it from their init blocks.
 */
private fun JLabel.initial() {
    this.isOpaque = false
    this.horizontalAlignment = SwingConstants.CENTER
    this.verticalAlignment = SwingConstants.CENTER
}

class DevicesTable(val rootView: ConnectRootView, val project: Project) : JBTable() {
    val deviceList = mutableListOf<DeviceEntity>()
    /**
     * Sends moves, enters, exits and clicks to possiblySwitchEditors. It is registered as both a
     * mouse and a motion listener in init, and mouseMoved only arrives through the motion
     * registration.
     */
    var myEditingListener: MouseAdapter = object : MouseAdapter() {
        override fun mouseMoved(e: MouseEvent) {
            possiblySwitchEditors(e)
        }

        override fun mouseEntered(e: MouseEvent) {
            possiblySwitchEditors(e)
        }

        override fun mouseExited(e: MouseEvent) {
            possiblySwitchEditors(e)
        }

        override fun mouseClicked(e: MouseEvent) {
            possiblySwitchEditors(e)
        }
    }

    /**
     * Builds a new transparent panel on each call, with the model label stacked above the SN
     * label; values that are not DeviceEntity fall back to the default label.
     */
    class NameRenderer : DefaultTableCellRenderer() {
        override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            return if (value is DeviceEntity) {
                val panel = JPanel()
                panel.layout = BoxLayout(panel, BoxLayout.Y_AXIS)
                panel.isOpaque = false
                panel.add(JBLabel(value.model))
                panel.add(JBLabel(value.SN))
                panel
            } else {
                super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
            }
        }

        /**
         * Left empty so the fallback path draws no text for the row object.
         */
        override fun setValue(value: Any?) {
        }
    }

    /**
     * Forces hasFocus to false so no focus border is drawn. Only a DeviceEntity value sets the
     * text, taken from its status.
     */
    class StatusRenderer : DefaultTableCellRenderer() {
        init {
            this.initial()
        }

        override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column)
        }

        override fun setValue(value: Any?) {
            if (value is DeviceEntity) {
                this.text = value.status
            }
        }
    }

    /**
     * Draws deviceIcon in the centre; the empty setValue keeps the row object's text from being
     * shown beside it.
     */
    class MyIconRenderer : IconTableCellRenderer<DeviceEntity>() {
        init {
            this.initial()
        }

        override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
            return super.getTableCellRendererComponent(table, value, isSelected, false, row, column)
        }

        override fun setValue(value: Any?) {
        }

        override fun getIcon(value: DeviceEntity, table: JTable?, row: Int): Icon? {
            return value.deviceIcon
        }
    }

    init {
        isOpaque = false
        // The model must be set before the getColumn calls below, because the column model gets
        // its four columns from this model.
        model = ModelAdapter(deviceList)
        isRowSelectionAllowed = false
        isColumnSelectionAllowed = false
        this.cellSelectionEnabled = false
        setShowGrid(false)
        rowHeight = 40
        // The header is hidden and given zero preferred height, so no header strip takes space.
        tableHeader.isVisible = false
        tableHeader.preferredSize = Dimension(100, 0)
        dragEnabled = false
        addMouseListener(myEditingListener)
        addMouseMotionListener(myEditingListener)

        // Columns are looked up by their position in COLUMNS, so reordering that array moves
        // renderers and widths to other columns.
        this.columnModel.getColumn(COLUMNS.indexOf(ICON_COLUMN)).apply {
            this.preferredWidth = 30
            this.cellRenderer = MyIconRenderer()
        }
        this.columnModel.getColumn(COLUMNS.indexOf(ID_COLUMN)).apply {
            preferredWidth = 200
            this.cellRenderer = NameRenderer()
        }
        this.columnModel.getColumn(COLUMNS.indexOf(STATUS_COLUMN)).apply {
            this.cellRenderer = StatusRenderer()
        }
        this.columnModel.getColumn(COLUMNS.indexOf(OPER_COLUMN)).apply {
            this.preferredWidth = 20
            this.cellRenderer = OperActionRenderer(rootView, project)
        }
        this.autoResizeMode = AUTO_RESIZE_SUBSEQUENT_COLUMNS
    }

    /**
     * The list is refilled in place and never replaced, since ModelAdapter keeps a reference to
     * it; a table data change event is fired once it is refilled.
     */
    fun resetList(devices: List<DeviceEntity>) {
        this.deviceList.run {
            this.clear()
            this.addAll(devices)
        }
        // Any open editor holds a button built for the device that used to be in that row, so
        // editing stops before the rows are reloaded.
        if (this.isEditing) {
            this.cellEditor.stopCellEditing()
        }
        (this.model as AbstractTableModel).fireTableDataChanged()
    }

    override fun getCellEditor(row: Int, column: Int): TableCellEditor {
        // Returns a new editor each time editing starts in the action column, kept apart from the
        // renderer instance set in init.
        if (column == COLUMNS.indexOf(OPER_COLUMN)) {
            return OperActionRenderer(rootView, project)
        }
        return super.getCellEditor(row, column)
    }

    /**
     * Column count is fixed at 4 to match COLUMNS. getValueAt ignores the column. Out-of-range
     * rows give null, for example row 3 when there are three devices, and the renderers then fall
     * back.
     */
    class ModelAdapter(val deviceList: List<DeviceEntity>) : AbstractTableModel() {
        override fun getColumnName(column: Int): String {
            return COLUMNS[column]
        }

        override fun getRowCount(): Int {
            return deviceList.size
        }

        override fun getColumnCount(): Int {
            return 4
        }

        override fun getValueAt(rowIndex: Int, columnIndex: Int): Any? {
            return if (rowIndex >= 0 && rowIndex < deviceList.size) {
                deviceList[rowIndex]
            } else {
                null
            }
        }

        override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean {
            return columnIndex == COLUMNS.indexOf(OPER_COLUMN)
        }
    }

    // Starts editing the editable cell under the mouse so its button reacts directly to hover and clicks.
    private fun possiblySwitchEditors(e: MouseEvent) {
        val p = e.point
        val row = rowAtPoint(p)
        val col = columnAtPoint(p)
        // The guard avoids restarting the edit of the same cell on every mouse move inside it.
        if (row != editingRow || col != editingColumn) {
            // rowAtPoint and columnAtPoint return -1 outside the cells, for example in the empty
            // area below the last row.
            if (row != -1 && col != -1 && isCellEditable(row, col)) {
                editCellAt(row, col)
            }
        }
    }

    companion object {
        val ICON_COLUMN = "Icon"
        val ID_COLUMN = "Identify"
        val STATUS_COLUMN = "Status"
        val OPER_COLUMN = "Oper"
        /**
         * Array order sets the indices: Icon 0, Identify 1, Status 2, Oper 3.
         */
        val COLUMNS = arrayOf(ICON_COLUMN, ID_COLUMN, STATUS_COLUMN, OPER_COLUMN)
    }
}
