/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.impl.ui.XDebuggerUIConstants (not in Debian's
 * 183 jars): icons and texts of the debugger views.
 */
package com.intellij.xdebugger.impl.ui;

import com.intellij.icons.AllIcons;

import javax.swing.Icon;

public final class XDebuggerUIConstants {
    public static final Icon ERROR_MESSAGE_ICON = AllIcons.General.Error;

    private XDebuggerUIConstants() {
    }
}
