// Stand-in for the IntelliJ Platform's DumbAwareAction (com.intellij.openapi.project.DumbAwareAction), which Debian's
// 183 jars lack: an action that stays available while indexes are being built.
package com.intellij.openapi.project;

import com.intellij.openapi.actionSystem.AnAction;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class DumbAwareAction extends AnAction implements DumbAware {
    protected DumbAwareAction() {
    }

    protected DumbAwareAction(@Nullable Icon icon) {
        super(icon);
    }

    protected DumbAwareAction(@Nullable String text) {
        super(text);
    }

    protected DumbAwareAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
        super(text, description, icon);
    }
}
