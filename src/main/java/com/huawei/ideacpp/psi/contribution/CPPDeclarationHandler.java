/*
 * Chooses go-to-declaration targets by finding the nearest element that has a reference and
 * resolving it. When a reference has several results, declarations are preferred over other
 * targets. isDeclarationElement, which makes that choice, is also used by the definitions search
 * to skip declarations.
 */
package com.huawei.ideacpp.psi.contribution;

import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.codeInsight.navigation.actions.GotoDeclarationHandler;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPDeclarationHandler implements GotoDeclarationHandler {
    @Override
    public PsiElement @Nullable [] getGotoDeclarationTargets(@Nullable PsiElement sourceElement, int offset, Editor editor) {
        PsiReference reference = null;
        // Climbs from the clicked element through its parents until one carries a reference;
        // reaching the top without one returns null, so no targets are offered.
        while (sourceElement != null && (reference = sourceElement.getReference()) == null) {
            sourceElement = sourceElement.getParent();
        }
        if (sourceElement == null) {
            return null;
        }

        // With several resolve results, only those that count as declarations are returned; if
        // none does, every result is returned unfiltered. For example, results for a struct
        // without a body and a struct with a body yield only the one without a body.
        if (reference instanceof PsiPolyVariantReference) {
            ResolveResult[] targets = ((PsiPolyVariantReference) reference).multiResolve(false);
            List<ResolveResult> declarations =
                    ContainerUtil.filter(targets, r -> isDeclarationElement(r.getElement()));
            if (!declarations.isEmpty()) {
                List<PsiElement> elements = ContainerUtil.map(declarations, r -> r.getElement());
                return elements.toArray(PsiElement.EMPTY_ARRAY);
            }
            List<PsiElement> elements = ContainerUtil.map(targets, r -> r.getElement());
            return elements.toArray(PsiElement.EMPTY_ARRAY);
        } else {
            // A single-target reference gives a one-element array, or null when it does not
            // resolve.
            PsiElement resolveTarget = reference.resolve();
            if (resolveTarget == null) {
                return null;
            }
            return new PsiElement[] { resolveTarget };
        }
    }

    /**
     * A struct specifier counts as a declaration only when it has no body. Init declarators and
     * struct declarators always count, and every other element does not.
     */
    public static boolean isDeclarationElement(PsiElement element) {
        if (element instanceof CPPStructSpecifier) {
            if (((CPPStructSpecifier) element).getStructBody() == null) {
                return true;
            } else {
                return false;
            }
        }

        if (element instanceof CPPInitDeclarator || element instanceof CPPStructDeclarator) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Title) @Nullable String getActionText(@NotNull DataContext context) {
        // Any non-null context gets null; a null context raises IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    "context", "com/huawei/ideacpp/psi/contribution/CPPDeclarationHandler", "getActionText"));
        } else {
            return null;
        }
    }
}
