/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.template.impl.TemplateManagerImpl (not in Debian's
 * 183 jars): knows the live template last started in each editor.
 */
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateManagerImpl {
    private static final Key<TemplateState> TEMPLATE_STATE = Key.create("TemplateManagerImpl.templateState");

    @Nullable
    public static TemplateState getTemplateState(@NotNull Editor editor) {
        return editor.getUserData(TEMPLATE_STATE);
    }

    public static void setTemplateState(@NotNull Editor editor, @Nullable TemplateState state) {
        editor.putUserData(TEMPLATE_STATE, state);
    }
}
