/*
 * Variant of the new-module action that reuses the parent's checks, then changes visibility based
 * on the modules and module groups selected in the event's context.
 */
package com.huawei.tools.idea.actions;

import com.intellij.ide.projectView.impl.ModuleGroup;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.module.Module;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class ZidaneNewModuleInGroupAction extends ZidaneNewModuleAction  {
    public ZidaneNewModuleInGroupAction(String text) {
        super(text);
    }

    @Override
    public void update(@NotNull AnActionEvent e) {
        Objects.requireNonNull(e, "e should not be null");
        super.update(e);
        Module[] modules = e.getData(LangDataKeys.MODULE_CONTEXT_ARRAY);
        // The parent's hidden state is kept only when it hid the action and exactly one module is
        // selected. Otherwise the action is shown only outside the main menu and action search,
        // and only when at least one module group or module is selected.
        if (e.getPresentation().isVisible() || modules == null || modules.length != 1) {
            String place = e.getPlace();
            boolean inMainMenu = ActionPlaces.isMainMenuOrActionSearch(place);
            ModuleGroup[] groups = e.getData(ModuleGroup.ARRAY_DATA_KEY);
            boolean notNullValue = !inMainMenu && (groups != null && groups.length > 0 || modules != null && modules.length > 0);
            e.getPresentation().setVisible(notNullValue);
        }
    }
}
