/*
 * Resolves and completes an unqualified C++ name by walking outward through the scopes around the
 * referring element. Both `multiResolve` and `getVariants` hand a collector to `ScopeWalker`: a
 * resolve collector built from the subclass's name for resolution, and a variants collector for
 * completion.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CIdExpressionVariantsCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPUnqualifiedReference<T extends CPPPsiElement> extends PsiReferenceBase.Poly<T> {
    CPPUnqualifiedReference(@NotNull T element, TextRange rangeInElement) {
        // Passing false makes this a hard reference.
        super(element, rangeInElement, false);
    }

    @Override
    @NotNull
    public ResolveResult[] multiResolve(boolean incompleteCode) {
        CPPName name = getCPPName();
        // With no name to look for, no scope walk is done.
        if (name == null) {
            return ResolveResult.EMPTY_ARRAY;
        }
        CIdExpressionResolveCollector collector = new CIdExpressionResolveCollector(name);
        ScopeWalker.walk((CPPPsiElement) this.myElement, collector);

        // Each symbol the collector settled on becomes one result, in the collector's order.
        return collector.getResolution().stream()
                .map(s -> new PsiElementResolveResult(s.getPsi()))
                .toArray(ResolveResult[]::new);
    }

    @Override
    public @NotNull Object[] getVariants() {
        CIdExpressionVariantsCollector collector = new CIdExpressionVariantsCollector((CPPPsiElement) this.myElement, false);
        ScopeWalker.walk((CPPPsiElement) this.myElement, collector);

        // Completion uses the same outward scope walk as resolution, so it offers names visible
        // from the same place.
        return collector.getVariants();
    }

    /**
     * Subclasses supply the name to resolve; null means there is nothing to look up.
     */
    @Nullable
    protected abstract CPPName getCPPName();
}
