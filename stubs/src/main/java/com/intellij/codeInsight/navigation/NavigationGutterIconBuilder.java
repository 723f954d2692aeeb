/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.navigation.NavigationGutterIconBuilder (not in
 * Debian's 183 jars): builds a line marker whose icon navigates to given targets (one: at once; several: from a
 * list) and names them as related items.
 */
package com.intellij.codeInsight.navigation;

import com.intellij.codeInsight.daemon.GutterIconNavigationHandler;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.codeInsight.daemon.impl.PsiElementListNavigator;
import com.intellij.ide.util.DefaultPsiElementCellRenderer;
import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.pom.Navigatable;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Holds an icon, at most one target and a tooltip, and turns them into a line marker over the
 * element's whole text range. A click goes straight to a lone Navigatable target; otherwise only
 * NavigatablePsiElement targets are listed, titled with the tooltip or "". This stub always uses
 * CENTER alignment.
 */
public class NavigationGutterIconBuilder<T> {
    private final Icon myIcon;
    private Collection<? extends T> myTargets = Collections.emptyList();
    private String myTooltipText;

    protected NavigationGutterIconBuilder(@NotNull Icon icon) {
        myIcon = icon;
    }

    @NotNull
    public static <T> NavigationGutterIconBuilder<T> create(@NotNull Icon icon) {
        return new NavigationGutterIconBuilder<>(icon);
    }

    @NotNull
    public NavigationGutterIconBuilder<T> setTarget(@Nullable T target) {
        myTargets = target == null ? Collections.<T>emptyList() : Collections.singletonList(target);
        return this;
    }

    @NotNull
    public NavigationGutterIconBuilder<T> setTooltipText(@Nullable String tooltipText) {
        myTooltipText = tooltipText;
        return this;
    }

    @NotNull
    public RelatedItemLineMarkerInfo<PsiElement> createLineMarkerInfo(@NotNull PsiElement element) {
        List<Object> targets = new ArrayList<>(myTargets);
        List<GotoRelatedItem> related = new ArrayList<>();
        for (Object target : targets) {
            if (target instanceof PsiElement) {
                related.add(new GotoRelatedItem((PsiElement) target));
            }
        }
        String tooltip = myTooltipText;
        GutterIconNavigationHandler<PsiElement> handler = (e, elt) -> {
            if (targets.size() == 1 && targets.get(0) instanceof Navigatable) {
                Navigatable target = (Navigatable) targets.get(0);
                if (target.canNavigate()) {
                    target.navigate(true);
                }
                return;
            }
            List<NavigatablePsiElement> navigatable = new ArrayList<>();
            for (Object target : targets) {
                if (target instanceof NavigatablePsiElement) {
                    navigatable.add((NavigatablePsiElement) target);
                }
            }
            PsiElementListNavigator.openTargets(e, navigatable.toArray(new NavigatablePsiElement[0]),
                tooltip == null ? "" : tooltip, tooltip, new DefaultPsiElementCellRenderer());
        };
        return new RelatedItemLineMarkerInfo<>(element, element.getTextRange(), myIcon, 0,
            tooltip == null ? null : elt -> tooltip, handler, GutterIconRenderer.Alignment.CENTER, related);
    }
}
