/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.RelatedItemLineMarkerProvider (not in
 * Debian's 183 jars): a line marker provider whose markers lead to related items; it gives them in the slow pass,
 * element by element.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public abstract class RelatedItemLineMarkerProvider extends LineMarkerProviderDescriptor {
    @Nullable
    @Override
    public LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element) {
        return null;
    }

    @Override
    public void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
        for (PsiElement element : elements) {
            collectNavigationMarkers(element, result);
        }
    }

    protected abstract void collectNavigationMarkers(@NotNull PsiElement element,
                                                     @NotNull Collection<? super RelatedItemLineMarkerInfo> result);
}
