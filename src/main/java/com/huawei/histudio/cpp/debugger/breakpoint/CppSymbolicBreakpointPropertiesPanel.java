/*
 * Builds the editor shown in the breakpoint properties dialog for symbolic breakpoints and moves
 * values between it and the breakpoint's properties. loadFrom fills the symbol expression box and
 * the module text field from the stored properties. saveTo reads them back trimmed and writes them
 * only when something changed. If a native debug process is running in the project, saveTo then
 * removes and reinserts the breakpoint so the live session picks up the new values. The dialog
 * passes the breakpoint into each call, and the panel keeps none of its own.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.completion.CppDebuggerEditorsProvider;
import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.intellij.openapi.project.Project;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;
import com.intellij.xdebugger.impl.ui.XDebuggerExpressionComboBox;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.jetbrains.annotations.NotNull;

/**
 * Panel used to display and edit properties of C/C++ symbolic breakpoint within breakpoint properties dialog
 *
 */
public class CppSymbolicBreakpointPropertiesPanel extends XBreakpointCustomPropertiesPanel<XBreakpoint<CppSymbolicBreakpointProperties>> {
    private JPanel mainPanel;

    /**
     * Expression box with debugger editor support for the symbol; saveTo reads its text through
     * getExpression.
     */
    private XDebuggerExpressionComboBox symbolField;

    private JTextField moduleField;

    private JLabel symbolLabel;

    private JLabel moduleLabel;

    /**
     * Used only by saveTo to find the project's debug sessions; when it is null, no running
     * session is updated.
     */
    private Project project;

    /**
     * 构造函数
     * @param project 项目
     */
    public CppSymbolicBreakpointPropertiesPanel(final Project project) {
        this.project = project;
        mainPanel = new JPanel();
        // Four rows by three columns: rows 0 and 2 hold each label and its input, and rows 1 and 3
        // hold the disabled example text under each input.
        mainPanel.setLayout(new GridLayoutManager(4, 3, new Insets(0, 0, 0, 0), -1, -1));

        symbolLabel = new JLabel();
        symbolLabel.setText("Symbol name");
        mainPanel.add(symbolLabel, new GridConstraints(0, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));

        moduleLabel = new JLabel();
        moduleLabel.setText("Module name");
        mainPanel.add(moduleLabel, new GridConstraints(2, 0, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));

        symbolField = new XDebuggerExpressionComboBox(project, new CppDebuggerEditorsProvider(), "symbolpatternfield", null, false, false);
        mainPanel.add(symbolField.getComponent(), new GridConstraints(0, 1, 1, 1, 8, 1, 4, 0, null, new Dimension(150, -1), null, 0, false));

        moduleField = new JTextField();

        // The module field spans two columns, while the symbol box takes one.
        this.mainPanel.add(moduleField, new GridConstraints(2, 1, 1, 2, 8, 1, 4, 0, null, new Dimension(150, -1), null, 0, false));

        JTextPane symbolDiscription = new JTextPane();
        symbolDiscription.setEnabled(false);
        symbolDiscription.setText("E.g [UIViewController viewDidLoad], viewWillAppear:,\n+[UIView commitAnimations], Namespace::Clazz::foo(int *)");
        mainPanel.add(symbolDiscription, new GridConstraints(1, 1, 1, 1, 0, 3, 4, 4, null, new Dimension(150, 50), null, 0, false));

        JLabel moduleDiscription = new JLabel();
        moduleDiscription.setEnabled(false);
        moduleDiscription.setText("E.g. UIKit, libobjc.A.dylib, IOSApp");
        mainPanel.add(moduleDiscription, new GridConstraints(3, 1, 1, 1, 8, 0, 0, 0, null, null, null, 0, false));
    }

    @NotNull
    @Override
    public JComponent getComponent() {
        return mainPanel;
    }

    @Override
    public void saveTo(@NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint) {
        final CppSymbolicBreakpointProperties properties = breakpoint.getProperties();
        if (properties == null) {
            return;
        }
        String oldSymbolName = properties.getSymbolName();
        String oldModuleName = properties.getModuleName();
        // Trimming means surrounding whitespace alone never counts as a change, and a module field
        // holding only spaces is stored as an empty string.
        String newSymbolName = this.symbolField.getExpression().toString().trim();
        String newModuleName = "";
        if (this.moduleField != null && this.moduleField.getText() != null) {
            newModuleName = this.moduleField.getText().trim();
        }

        // Both new strings are non-null here, so a stored null never equals them. For example, an
        // old null module name against a new "" still counts as a change and leads to a write.
        if (newSymbolName.equals(oldSymbolName) && newModuleName.equals(oldModuleName)) {
            return;
        }

        properties.setSymbolName(newSymbolName);
        properties.setModuleName(newModuleName);
        NativeAppDebugProcess appDebugProcess = null;
        if (project != null) {
            XDebugSession[] sessions = XDebuggerManager.getInstance(project).getDebugSessions();
            // When several sessions run native debug processes, the last one in the array is the
            // one updated.
            for (XDebugSession session : sessions) {
                XDebugProcess debugProcess = session.getDebugProcess();
                if (debugProcess instanceof NativeAppDebugProcess) {
                    appDebugProcess = (NativeAppDebugProcess)debugProcess;
                }
            }
        }
        // With no native debug process found, only the stored properties change.
        if (appDebugProcess != null) {
            // 删除旧符号断点，并插入新符号断点
            appDebugProcess.getDebugContext().removeSymbolicBreakpoint(breakpoint);
            appDebugProcess.getDebugContext().insertSymbolicBreakpoint(breakpoint);
        }
    }

    @Override
    public void loadFrom(@NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint) {
        CppSymbolicBreakpointProperties properties = breakpoint.getProperties();
        if (properties != null) {
            // fromText wraps the stored name as an expression, while the module name goes straight
            // into the text field.
            symbolField.setExpression(XExpressionImpl.fromText(properties.getSymbolName()));
            moduleField.setText(properties.getModuleName());
        }
    }
}
