/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.XDebuggerExpressionComboBox (not in
 * Debian's 183 jars): an editable combo box for a debugger expression.
 */
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEditorsProvider;
import com.intellij.xdebugger.impl.breakpoints.XExpressionImpl;

import javax.swing.JComboBox;
import javax.swing.JComponent;

public class XDebuggerExpressionComboBox {
    private final JComboBox<String> comboBox = new JComboBox<>();

    public XDebuggerExpressionComboBox(Project project, XDebuggerEditorsProvider debuggerEditorsProvider,
                                       String historyId, XSourcePosition sourcePosition, boolean showEditor,
                                       boolean languageInside) {
        // Every constructor argument is ignored, so this is a plain text box; the IntelliJ
        // Platform's box edits with the provider's language editor and keeps a history under the
        // id.
        comboBox.setEditable(true);
    }

    public JComponent getComponent() {
        return comboBox;
    }

    public XExpression getExpression() {
        Object item = comboBox.getEditor().getItem();
        return XExpressionImpl.fromText(item == null ? "" : item.toString());
    }

    public void setExpression(XExpression expression) {
        comboBox.setSelectedItem(expression == null ? "" : expression.getExpression());
    }
}
