/*
 * Shows a toggle only when a debug session backed by NativeAppDebugProcess is found. The toggle
 * reads and writes the mute-variables flag in the shared CppMuteVariablesSettings. After a change
 * it asks the session to rebuild its views so the variable panes redraw with the new setting.
 */
package com.huawei.histudio.cpp.debugger.mute;

import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import com.intellij.xdebugger.impl.ui.DebuggerUIUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Cpp MuteVariablesAction <br>
 * Toggles the mute variables option.
 */
public class CppMuteVariablesAction extends ToggleAction {
    @Override
    public void update(@NotNull AnActionEvent anActionEvent) {
        super.update(anActionEvent);
        Presentation presentation = anActionEvent.getPresentation();
        XDebugSession session = getSession(anActionEvent);
        // Hiding rather than only disabling keeps the toggle out of sessions run by any other
        // debug process.
        presentation.setEnabledAndVisible(session != null && session.getDebugProcess() instanceof NativeAppDebugProcess);
    }

    @Override
    public boolean isSelected(@NotNull AnActionEvent e) {
        return CppMuteVariablesSettings.getInstance().isMuteVariables();
    }

    @Override
    public void setSelected(@NotNull AnActionEvent anActionEvent, boolean state) {
        CppMuteVariablesSettings.getInstance().setMuteVariables(state);

        XDebugSession session = getSession(anActionEvent);
        if (session != null) {
            // The rebuild is deferred through DebuggerUIUtil so it runs after the setting is
            // stored; with no session found, only the setting changes.
            DebuggerUIUtil.invokeLater(() -> session.rebuildViews());
        }
    }

    @Nullable
    private static XDebugSession getSession(@NotNull AnActionEvent event) {
        XDebugSession session = event.getData(XDebugSession.DATA_KEY);
        // Falls back to the project's current session when the action's context carries none, and
        // returns null when there is no project either.
        if (session == null) {
            Project project = event.getProject();
            if (project != null) {
                XDebuggerManager xDebuggerManager = XDebuggerManager.getInstance(project);
                session = xDebuggerManager.getCurrentSession();
            }
        }
        return session;
    }
}
