/*
 * Opens the key-generation dialog for the event's project, calling `clear` on it before `show`.
 * `update` is empty, so the action always keeps its default presentation.
 */
package com.huawei.certificate.actions;

import com.huawei.certificate.component.GenerateKeyConfigPanel;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GenerateKeyAction extends AnAction {
    @Override
    public void actionPerformed(@NotNull AnActionEvent event) {
        // Fails fast with a NullPointerException before the project is read from the event.
        Objects.requireNonNull(event, "e should not be null");
        GenerateKeyConfigPanel configPanel = new GenerateKeyConfigPanel(event.getProject());
        configPanel.clear();
        configPanel.show();
    }

    @Override
    public void update(@NotNull AnActionEvent event) {
    }
}
