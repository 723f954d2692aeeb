/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.navigation.actions.GotoDeclarationHandlerBase (not
 * in Debian's 183 jars): a "go to declaration" handler with at most one target.
 */
package com.intellij.codeInsight.navigation.actions;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public abstract class GotoDeclarationHandlerBase implements GotoDeclarationHandler {
    @Nullable
    @Override
    public PsiElement[] getGotoDeclarationTargets(@Nullable PsiElement sourceElement, int offset, Editor editor) {
        PsiElement target = getGotoDeclarationTarget(sourceElement, editor);
        return target == null ? null : new PsiElement[] {target};
    }

    @Nullable
    public abstract PsiElement getGotoDeclarationTarget(@Nullable PsiElement sourceElement, Editor editor);
}
