/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.generation.actions.GenerateActionPopupTemplateInjector
 * (not in Debian's 183 jars): a Generate action that may offer an action editing the template it generates from.
 */
package com.intellij.codeInsight.generation.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DataContext;
import org.jetbrains.annotations.Nullable;

public interface GenerateActionPopupTemplateInjector {
    @Nullable
    AnAction createEditTemplateAction(DataContext dataContext);
}
