/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler (not in
 * Debian's 183 jars): gives "go to declaration" the targets of the element at the caret.
 */
package com.intellij.codeInsight.navigation.actions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GotoDeclarationHandler {
    /** The targets, or null when this handler has none for the element. */
    @Nullable
    PsiElement[] getGotoDeclarationTargets(@Nullable PsiElement sourceElement, int offset, Editor editor);

    /** The text of the action in the context, or null for the default text. */
    @Nullable
    default String getActionText(@NotNull DataContext context) {
        return null;
    }
}
