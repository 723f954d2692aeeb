/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.DebuggerUIUtil (not in Debian's 183
 * jars): runs work on the UI thread, and edits a breakpoint's own properties in a small dialog.
 */
package com.intellij.xdebugger.impl.ui;

import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.ui.XBreakpointCustomPropertiesPanel;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import java.awt.GraphicsEnvironment;
import java.awt.Point;

public final class DebuggerUIUtil {
    private DebuggerUIUtil() {
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    /** Shows the breakpoint type's properties panel for the breakpoint; OK saves what was edited. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void showXBreakpointEditorBalloon(Project project, Point point, JComponent component,
                                                    boolean showAllOptions, XBreakpoint breakpoint) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        XBreakpointCustomPropertiesPanel panel = breakpoint.getType().createCustomPropertiesPanel(project);
        if (panel == null) {
            return;
        }
        panel.loadFrom(breakpoint);
        int answer = JOptionPane.showConfirmDialog(component, panel.getComponent(), breakpoint.getType().getTitle(),
            JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (answer == JOptionPane.OK_OPTION) {
            panel.saveTo(breakpoint);
        }
        panel.dispose();
    }
}
