/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ex.ToolWindowEx (not in Debian's 183 jars):
 * a tool window with title and gear actions.
 */
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.wm.ToolWindow;
import org.jetbrains.annotations.NotNull;

public interface ToolWindowEx extends ToolWindow {
    void setUseLastFocusedOnActivation(boolean focus);

    void setTitleActions(@NotNull AnAction... actions);

    void setAdditionalGearActions(ActionGroup additionalGearActions);
}
