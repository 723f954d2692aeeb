/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.LineMarkerInfo (not in Debian's 183 jars):
 * a gutter icon for a PSI element: the range it marks, the icon, its tooltip (computed from the element when asked)
 * and what clicking it does.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class LineMarkerInfo<T extends PsiElement> {
    private final T myElement;
    private final TextRange myRange;
    private final Icon myIcon;
    private final int myUpdatePass;
    private final Function<? super T, String> myTooltipProvider;
    private final GutterIconNavigationHandler<T> myNavigationHandler;
    private final GutterIconRenderer.Alignment myAlignment;
    /** Set by NavigateAction.setNavigateAction. */
    AnAction myNavigateAction;

    public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, Icon icon,
                          @Nullable Function<? super T, String> tooltipProvider,
                          @Nullable GutterIconNavigationHandler<T> navigationHandler,
                          @NotNull GutterIconRenderer.Alignment alignment) {
        this(element, range, icon, 0, tooltipProvider, navigationHandler, alignment);
    }

    public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, Icon icon, int updatePass,
                          @Nullable Function<? super T, String> tooltipProvider,
                          @Nullable GutterIconNavigationHandler<T> navigationHandler,
                          @NotNull GutterIconRenderer.Alignment alignment) {
        myElement = element;
        myRange = range;
        myIcon = icon;
        myUpdatePass = updatePass;
        myTooltipProvider = tooltipProvider;
        myNavigationHandler = navigationHandler;
        myAlignment = alignment;
    }

    @NotNull
    public T getElement() {
        return myElement;
    }

    @NotNull
    public TextRange getRange() {
        return myRange;
    }

    public Icon getIcon() {
        return myIcon;
    }

    public int getUpdatePass() {
        return myUpdatePass;
    }

    @Nullable
    public String getLineMarkerTooltip() {
        // The tooltip provider gets the stored element with no validity check, whereas the
        // IntelliJ Platform gives a null tooltip when the element is no longer valid.
        return myTooltipProvider == null ? null : myTooltipProvider.fun(myElement);
    }

    @Nullable
    public GutterIconNavigationHandler<T> getNavigationHandler() {
        return myNavigationHandler;
    }

    @NotNull
    public GutterIconRenderer.Alignment getAlignment() {
        return myAlignment;
    }

    /** The action that a click on the icon performs, if one was set. */
    @Nullable
    public AnAction getNavigateAction() {
        return myNavigateAction;
    }
}
