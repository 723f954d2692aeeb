/*
 * Serves as both renderer and editor for the action column. A WifiDeviceEntity gets a disconnect
 * button, and any other DeviceEntity gets a connect button. Each call puts a newly built button
 * into one shared panel and takes out the previous one. A click disables the button and runs the
 * device call as a backgroundable task under the project. Disconnect first asks for confirmation
 * in a modal dialog. Errors are shown through rootView, the old error is hidden when a task
 * starts, and the button is enabled again when the task ends.
 */
package com.huawei.harmony.wifi

import com.android.tools.adtui.stdui.CommonButton
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.progress.ProgressIndicator
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.Task
import com.intellij.openapi.project.Project
import com.intellij.util.ui.AbstractTableCellEditor
import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ActionEvent
import java.awt.event.ActionListener
import javax.swing.JButton
import javax.swing.JOptionPane
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.border.EmptyBorder
import javax.swing.table.TableCellRenderer

class OperActionRenderer(val rootView: ConnectRootView, val project: Project) : AbstractTableCellEditor(), TableCellRenderer {
    /**
     * Empty border pads the button by 7 pixels top and bottom and 10 left and right.
     */
    private val myPanel: JPanel = JPanel(BorderLayout()).apply {
        this.border = EmptyBorder(7, 10, 7, 10)
    }
    /**
     * The button currently inside myPanel, kept so the next call can remove it; it is null before
     * the first call.
     */
    private var myActionButton: JButton? = null

    // The same panel is returned on every call, holding a button built for the given device.
    private fun getComponent(device: DeviceEntity): Component {
        if (myActionButton != null) {
            // Without this removal, the old buttons would stay in the panel as extra children
            // alongside the new one.
            myPanel.remove(myActionButton)
        }
        if (device is WifiDeviceEntity) {
            val button = CommonButton(DeviceEntity.DISCONNECT_ICON)
            button.addActionListener(object : ActionListener {
                override fun actionPerformed(event: ActionEvent) {
                    // Disabling the button blocks a second click from starting another task while
                    // this one runs.
                    button.isEnabled = false
                    ProgressManager.getInstance().run(object : Task.Backgroundable(project, "disconnecting...") {
                        override fun run(indicator: ProgressIndicator) {
                            // Runs on the background thread before the try, so an error left from
                            // an earlier attempt is hidden first.
                            rootView.hideError()
                            try {
                                val options = arrayOf<Any>("Cancel", "OK")
                                // The dialog is opened on the event dispatch thread while the
                                // background task waits for the answer.
                                var res = -1
                                ApplicationManager.getApplication().invokeAndWait {
                                    res = JOptionPane.showOptionDialog(
                                            rootView.getCenterPanel(),
                                            "Please confirm that this device needs to be disconnected\n(the IP address is needed for reconnection)",
                                            "Warning",
                                            JOptionPane.DEFAULT_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,
                                            options,
                                            "OK")
                                }
                                // The options array puts OK at index 1. Cancel gives 0 and closing
                                // the dialog gives -1, so both leave the device connected.
                                if (res == 1) {
                                    device.disconnect()
                                }
                            } catch (e: Exception) {
                                // The exception message may be null; it is passed to showError
                                // unchanged.
                                rootView.showError(e.message)
                            } finally {
                                // Turns the button back on after success, failure or cancel.
                                button.isEnabled = true
                            }
                        }
                    })
                }
            })
            myActionButton = button
        } else {
            val button = CommonButton(DeviceEntity.CONNECT_ICON)
            button.addActionListener(object : ActionListener {
                override fun actionPerformed(event: ActionEvent) {
                    button.isEnabled = false
                    ProgressManager.getInstance().run(object : Task.Backgroundable(project, "connecting...") {
                        override fun run(indicator: ProgressIndicator) {
                            rootView.hideError()
                            try {
                                // Connect needs no confirmation; it starts as soon as the task
                                // runs.
                                device.connectAsWifi()
                            } catch (e: Exception) {
                                rootView.showError(e.message)
                            } finally {
                                button.isEnabled = true
                            }
                        }
                    })
                }
            })
            myActionButton = button
        }
        myPanel.add(myActionButton, BorderLayout.CENTER)
        return myPanel
    }

    /**
     * Any value that is not a DeviceEntity, such as the null that ModelAdapter returns for a row
     * out of range, gives no component.
     */
    override fun getTableCellEditorComponent(table: JTable?, value: Any?, isSelected: Boolean, row: Int, column: Int): Component? {
        return if (value is DeviceEntity) {
            this.getComponent(value)
        } else {
            null
        }
    }

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component? {
        return if (value is DeviceEntity) {
            this.getComponent(value)
        } else {
            null
        }
    }

    /**
     * The editor writes nothing back. The model does not override setValueAt, so the
     * AbstractTableModel default ignores the value.
     */
    override fun getCellEditorValue(): Any? {
        return null
    }
}
