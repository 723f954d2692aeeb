/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.LineMarkerProvider (not in Debian's 183
 * jars): gives line markers for PSI elements: quickly one element at a time, and in a slower pass for a list.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;

public interface LineMarkerProvider {
    @Nullable
    LineMarkerInfo<?> getLineMarkerInfo(@NotNull PsiElement element);

    default void collectSlowLineMarkers(@NotNull List<PsiElement> elements, @NotNull Collection<LineMarkerInfo> result) {
    }
}
