/*
 * Builds and runs a dialog for connecting to a device by IP address. The constructor lays out the
 * Swing tree, lets DialogWrapper wrap it, then asks AdbService for the debug bridge. Once that
 * future is done, initData puts a DevicesTable in the device list area and builds a
 * ConnectPresenter over it. Four text fields hold the address parts. The connect button's listener
 * clears old errors, disables the button and runs a ConnectToDeviceTask, which can reach this
 * dialog through the listener. Errors pile up as red labels in mErrorPanel until hideError removes
 * them.
 */
package com.huawei.harmony.wifi

import com.android.ddmlib.AndroidDebugBridge
import com.android.tools.adtui.stdui.CommonButton
import com.android.tools.idea.adb.AdbService
import com.huawei.editor.viewer.EdtExecutor
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.ColorUtil
import com.intellij.ui.JBColor
import com.intellij.ui.components.JBLabel
import com.intellij.ui.components.JBScrollPane
import com.intellij.uiDesigner.core.GridConstraints
import com.intellij.uiDesigner.core.GridLayoutManager
import com.intellij.uiDesigner.core.Spacer

import java.awt.BorderLayout
import java.awt.Color
import java.awt.Dimension
import java.awt.Insets
import java.awt.event.ActionEvent
import java.awt.event.ActionListener

import javax.swing.Action
import javax.swing.BoxLayout
import javax.swing.ImageIcon
import javax.swing.JButton
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTextField
import javax.swing.SwingUtilities
import javax.swing.border.EmptyBorder
import javax.swing.border.EtchedBorder
import javax.swing.border.TitledBorder

import org.jetbrains.android.sdk.AndroidSdkUtils

/**
 * The dialog only works as built by its constructor. The constructor fails with
 * IllegalArgumentException when no debug bridge executable is found for the project.
 */
class ConnectRootView(val project: Project) : DialogWrapper(project) {

    val LOG = Logger.getInstance(javaClass)

    private lateinit var mRootView: JPanel
    internal lateinit var mTipsPanel: JPanel
    private lateinit var mLocalScrollPanel: JScrollPane
    internal lateinit var mWifiScrollPanel: JScrollPane
    private lateinit var mDeiceAreaJPanel: JPanel
    private lateinit var mDownArea: JPanel
    private lateinit var mTipsLabel: JLabel
    private lateinit var mErrorPanel: JPanel
    private lateinit var mIpInputPanel: JPanel
    private lateinit var mIpField1: JTextField
    private lateinit var mIpField2: JTextField
    private lateinit var mIpField3: JTextField
    private lateinit var mIpField4: JTextField
    /**
     * Holds the four address fields in on-screen order, left to right. verifyIpText and
     * gainIpAddressWithPortNumber both walk this array, so its order decides the order of the
     * joined address.
     */
    private lateinit var mIpFieldsLists: Array<JTextField>
    internal lateinit var mConnectIcon: JButton
    private lateinit var connectionIconPanel: JPanel

    @Volatile
    private var doingInitAll = false

    /**
     * Assigned in the init block after DialogWrapper.init(). It must be set before initView runs,
     * because initView reads isDone and registers a callback on it.
     */
    private val myAdbFuture: ListenableFuture<AndroidDebugBridge>
    private var myLocalList: DevicesTable? = null
    private var myWifiList: DevicesTable? = null

    init {
        // setupUI must come before init(): DialogWrapper.init() calls createCenterPanel, which
        // reads mRootView. That field would still be unset, and throw, if the order were swapped.
        setupUI()
        isResizable = false
        init()
        // createActions returns only okAction, so this renames the dialog's single button.
        setOKButtonText("Close")

        val adb = AndroidSdkUtils.getAdb(project) ?: throw IllegalArgumentException("Unable to locate hdc, please sync your project.")
        myAdbFuture = AdbService.getInstance().getDebugBridge(adb)

        initView()
    }

    /**
     * Builds a fresh DevicesTable each call and hands it to a new ConnectPresenter together with a
     * disposable tied to this dialog; the table is shown in mWifiScrollPanel before the presenter is
     * created.
     */
    internal fun initData() {
        // A new table replaces any earlier viewport content, so calling initData twice leaves the
        // first table and its presenter detached from the view.
        myWifiList = DevicesTable(this,project)
        mWifiScrollPanel.setViewportView(myWifiList)
        val disposable = ConnectPresenterDisposable(this)
        // The presenter is only constructed, not stored. Anything that keeps it alive is set up by
        // its own constructor, using this dialog, the disposable and the table.
        ConnectPresenter(this@ConnectRootView,disposable,myWifiList!!)
    }

    private fun initView() {
        title = "IP Connection"

        // There are two paths. If the bridge is still starting, the tip text is shown, the device
        // list is hidden, and initData is left to DebugBridgeCallback. If it is already done, the
        // tip is hidden and initData runs now, on the calling thread.
        if(!myAdbFuture.isDone){
            setTips("Initializing HDC...")
            mWifiScrollPanel.isVisible = false
            Futures.addCallback(myAdbFuture, DebugBridgeCallback(this),
                EdtExecutor.INSTANCE) // Execute displaying on UI thread
        }else{
            mTipsPanel.isVisible = false
            initData()
        }

        mErrorPanel.isVisible = false
        // The array is filled here, after the future check, so verifyIpText and
        // gainIpAddressWithPortNumber can only be used once initView has passed this point.
        mIpFieldsLists = arrayOf(mIpField1,mIpField2,mIpField3,mIpField4)
        var count = 0
        mIpFieldsLists.forEach {
            // The filter gets true only for the first field (count 0) and 3 for every field. The
            // same object is then installed both as the key listener and as the field's document.
            val documentFilter =  PlainDocumentFilter(mRootView,it,count ==0,3)
            // The index is stored as a string, so fields get "0" to "3". It is written to the
            // field's current document, before the next lines replace that document.
            it.getDocument().putProperty("order",""+count)
            it.addKeyListener(documentFilter)
            it.document = documentFilter
            count+=1
        }
        mConnectIcon.addActionListener(MyConnectToDevice(project))
    }


    fun setTips(message:String){
        mTipsLabel.text = message
    }

    /**
     * Each message adds one red label and the earlier labels are kept. Two calls with one message
     * each leave two labels stacked top to bottom. With an empty list nothing is added and
     * visibility does not change, but a repaint is still queued on the event thread.
     */
    fun showError(messages: List<String>) {
        for (error in messages) {
            mErrorPanel.isVisible = true
            val messageLabel = JBLabel(error)
            messageLabel.foreground = Color.RED
            mErrorPanel.add(messageLabel)
        }
        SwingUtilities.invokeLater { repaintView() }
    }

    override fun createActions(): Array<Action> {
        return arrayOf(okAction)
    }

    /**
     * A null message is dropped silently and no repaint is scheduled.
     */
    fun showError(message: String?) {
        if (message != null) {
            showError(listOf(message))
        }
    }

    /**
     * Removes every error label, not just the newest one. It revalidates at once, so the caller is
     * expected to be on the event thread.
     */
    fun hideError() {
        mErrorPanel.removeAll()
        mErrorPanel.isVisible = false

        mRootView.revalidate()
        mRootView.repaint()
    }

    fun repaintView() {
        mRootView.revalidate()
        mRootView.repaint()
    }

    override fun createCenterPanel(): JComponent? {
        // Overrides the 526x200 preferred size set in setupUI. The dialog opens at 450x300.
        mRootView.preferredSize = Dimension(DIALOG_WIDTH,DIALOG_HEIGHT)
        return mRootView
    }

    fun getCenterPanel() : JComponent?{
        return mRootView
    }

    /**
     * Creates the components that setupUI places but does not build itself: the device list scroll
     * pane, the address input panel, the error panel and the connect button panel. setupUI calls
     * this first, so these fields are set before any layout code reads them.
     */
    fun createUIComponents() {
        mWifiScrollPanel = createScrollPanel("IP Connected Devices")

        // apply is used so each field refers to the panel that is being configured.
        JPanel().apply {
            mIpInputPanel = this
            border = createTitledBorder("Enter IP address")
        }

        JPanel().apply {
            mErrorPanel = this
            // A vertical BoxLayout stacks the red labels that showError adds, one per line.
            layout = BoxLayout(this, BoxLayout.Y_AXIS)
            border = EmptyBorder(2, 8, 2, 2)
        }

        // The leading slash makes the path absolute on the classpath of the companion class's
        // loader.
        mConnectIcon = CommonButton(ImageIcon(clazz.getResource("/icons/connect-icon.png")))
        JPanel(BorderLayout()).apply {
            connectionIconPanel = this
            add(mConnectIcon)
        }

    }

    companion object {
        val clazz: Class<out Companion> = javaClass

        val CONNECT_DEVICE_TEXT = "Connect to IP device"

        val DIALOG_WIDTH = 450
        val DIALOG_HEIGHT = 300
    }

    /**
     * Checks only that each field is non-empty, and stops at the first empty one. For fields "10",
     * "", "0" and "7", it shows one "Invalid IP address." label and returns false without looking
     * at the fourth field. Range and digit limits are not checked here.
     */
    internal fun verifyIpText(): Boolean {
        mIpFieldsLists.forEach {
            val txt = it.text
            if(txt== null || txt == ""){
                 showError("Invalid IP address.")
                 return false
            }
        }
        return true
    }
    internal fun gainIpAddressWithPortNumber():String {
        return mIpFieldsLists.map { it.text }.joinToString(".")
    }

    private fun createTitledBorder(title: String): TitledBorder {
        val border = TitledBorder(title)
        // The etched line uses the theme border colour and a background colour brightened three
        // steps, so it follows the current light or dark theme.
        border.border = EtchedBorder(EtchedBorder.RAISED, JBColor.border(), ColorUtil.brighter(JBColor.background(), 3))
        return border
    }

    private fun createScrollPanel(title: String):JBScrollPane {
        return JBScrollPane().apply {
            border = createTitledBorder(title)
            isOpaque = false
            viewport.isOpaque = false
            viewportBorder = EmptyBorder(3, 3, 3, 3)
        }
    }

    /**
     * Builds the nested panels by hand. The device area is a three-row grid: the tip panel in row
     * 0, the device list in row 1 (at least 200 pixels high) and the error panel in row 2. The
     * address row sits in the bottom panel.
     */
    private fun setupUI() {
        createUIComponents()
        mRootView = JPanel()
        mRootView!!.layout = BorderLayout(0, 0)
        mRootView!!.maximumSize = Dimension(200, 200)
        mRootView!!.preferredSize = Dimension(526, 200)
        val panel1 = JPanel()
        panel1.layout = BorderLayout(0, 0)
        mRootView!!.add(panel1, BorderLayout.CENTER)
        val panel2 = JPanel()
        panel2.layout = BorderLayout(0, 0)
        panel1.add(panel2, BorderLayout.CENTER)
        val panel3 = JPanel()
        panel3.layout = BorderLayout(0, 0)
        panel2.add(panel3, BorderLayout.NORTH)
        val panel4 = JPanel()
        // This 3x3 grid holds only spacers. They add 5-pixel vertical gaps and flexible horizontal
        // space above the device area.
        panel4.layout = GridLayoutManager(3, 3, Insets(0, 0, 0, 0), -1, -1, false, false)
        panel3.add(panel4, BorderLayout.SOUTH)
        val spacer1 = Spacer()
        panel4.add(spacer1, GridConstraints(1, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null))
        val spacer2 = Spacer()
        panel4.add(spacer2, GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, null, Dimension(-1, 5), null))
        val spacer3 = Spacer()
        panel4.add(spacer3, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null))
        val spacer4 = Spacer()
        panel4.add(spacer4, GridConstraints(2, 1, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, 1, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, null, Dimension(-1, 5), null))
        mDownArea = JPanel()
        mDownArea.layout = BorderLayout(0, 0)
        panel2.add(mDownArea, BorderLayout.CENTER)
        mDeiceAreaJPanel = JPanel()
        mDeiceAreaJPanel.layout = GridLayoutManager(3, 2, Insets(0, 0, 0, 0), -1, -1, false, false)
        mDownArea.add(mDeiceAreaJPanel, BorderLayout.CENTER)
        mTipsPanel = JPanel()
        mTipsPanel.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        mDeiceAreaJPanel.add(mTipsPanel, GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_VERTICAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null))
        mTipsLabel = JLabel()
        mTipsLabel.text = "Connecting......"
        mTipsPanel.add(mTipsLabel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_CAN_SHRINK, null, null, null))
        mDeiceAreaJPanel.add(mWifiScrollPanel, GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, null, Dimension(-1, 200), null))
        mDeiceAreaJPanel.add(mErrorPanel, GridConstraints(2, 0, 1, 2, 0, GridConstraints.FILL_BOTH, 0, 0, null, Dimension(-1, 8), null))
        val panel5 = JPanel()
        panel5.layout = GridLayoutManager(2, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        mRootView!!.add(panel5, BorderLayout.SOUTH)
        // Twelve columns, in order: a left spacer, then field, dot, field, dot, field, dot, field,
        // the colon, the fixed port label, the connect button in column 10 and a right spacer in
        // column 11. The button is added last but placed by its column index.
        mIpInputPanel.setLayout(GridLayoutManager(1, 12, Insets(0, 0, 0, 0), -1, -1, false, false))
        mIpInputPanel.setAlignmentY(0.0f)
        panel5.add(mIpInputPanel, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null))
        val spacer5 = Spacer()
        mIpInputPanel.add(spacer5, GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null))
        mIpField1 = JTextField()
        mIpField1.setHorizontalAlignment(0)
        mIpInputPanel.add(mIpField1, GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(10, 12), null))
        val label1 = JLabel()
        label1.text = "."
        mIpInputPanel.add(label1, GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(3, 12), null))
        mIpField2 = JTextField()
        mIpField2.setHorizontalAlignment(0)
        mIpInputPanel.add(mIpField2, GridConstraints(0, 3, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(10, 12), null))
        val label2 = JLabel()
        label2.text = "."
        mIpInputPanel.add(label2, GridConstraints(0, 4, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(3, 12), null))
        mIpField3 = JTextField()
        mIpField3.setHorizontalAlignment(0)
        mIpInputPanel.add(mIpField3, GridConstraints(0, 5, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(10, 12), null))
        val label3 = JLabel()
        label3.text = "."
        mIpInputPanel.add(label3, GridConstraints(0, 6, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(3, 12), null))
        mIpField4 = JTextField()
        mIpField4.setHorizontalAlignment(0)
        mIpInputPanel.add(mIpField4, GridConstraints(0, 7, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(10, -1), null))
        val label4 = JLabel()
        label4.text = ":"
        mIpInputPanel.add(label4, GridConstraints(0, 8, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(3, 12), null))
        val label5 = JLabel()
        // The port is fixed display text. The user cannot change it here.
        label5.text = "5555"
        mIpInputPanel.add(label5, GridConstraints(0, 9, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, 0, 0, null, Dimension(28, 12), null))
        val spacer6 = Spacer()
        mIpInputPanel.add(spacer6, GridConstraints(0, 11, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL, GridConstraints.SIZEPOLICY_CAN_GROW or GridConstraints.SIZEPOLICY_WANT_GROW, 1, null, null, null))
        mIpInputPanel.add(connectionIconPanel, GridConstraints(0, 10, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK or GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null))
        val panel6 = JPanel()
        panel6.layout = GridLayoutManager(1, 1, Insets(0, 0, 0, 0), -1, -1, false, false)
        panel6.setAlignmentY(0.0f)
        panel5.add(panel6, GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_WANT_GROW, null, Dimension(-1, 12), null))
    }

    fun getRootComponent(): JComponent? {
        return mRootView
    }

    /**
     * An inner class, so it can call hideError and reach mConnectIcon on the dialog it belongs to.
     */
    inner class MyConnectToDevice(val project: Project):ActionListener {
        val MY_CONNECT_DEVICE_TEXT = "${CONNECT_DEVICE_TEXT}..."
        /**
         * Gives code that holds only this listener, such as the task it starts, access to the
         * enclosing dialog.
         */
        internal val rootView: ConnectRootView get() = this@ConnectRootView

       override fun actionPerformed(e: ActionEvent?) {
           hideError()
           // The button is disabled before the task starts so that more clicks cannot queue
           // further connections. This listener never re-enables it.
           mConnectIcon.isEnabled = false
           ProgressManager.getInstance().run(
                ConnectToDeviceTask(this, project, MY_CONNECT_DEVICE_TEXT)
            )
       }
    }
}
