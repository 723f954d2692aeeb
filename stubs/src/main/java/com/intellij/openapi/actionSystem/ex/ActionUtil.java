/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.ex.ActionUtil (not in Debian's 183 jars):
 * helpers for running actions.
 */
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;

public final class ActionUtil {
    private ActionUtil() {
    }

    /** An event with no data and a fresh presentation, for performing an action from code. */
    public static AnActionEvent createEmptyEvent() {
        return AnActionEvent.createFromDataContext(ActionPlaces.UNKNOWN, new Presentation(), DataContext.EMPTY_CONTEXT);
    }
}
