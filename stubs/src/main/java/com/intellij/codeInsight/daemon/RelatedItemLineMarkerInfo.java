/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo (not in Debian's
 * 183 jars): a line marker that also names the items related to its element (for "go to related").
 */
package com.intellij.codeInsight.daemon;

import com.intellij.navigation.GotoRelatedItem;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class RelatedItemLineMarkerInfo<T extends PsiElement> extends LineMarkerInfo<T> {
    private final Collection<? extends GotoRelatedItem> myRelatedItems;

    public RelatedItemLineMarkerInfo(@NotNull T element, @NotNull TextRange range, Icon icon, int updatePass,
                                     @Nullable Function<? super T, String> tooltipProvider,
                                     @Nullable GutterIconNavigationHandler<T> navigationHandler,
                                     @NotNull GutterIconRenderer.Alignment alignment,
                                     @NotNull Collection<? extends GotoRelatedItem> relatedItems) {
        super(element, range, icon, updatePass, tooltipProvider, navigationHandler, alignment);
        myRelatedItems = Collections.unmodifiableList(new ArrayList<>(relatedItems));
    }

    @NotNull
    public Collection<? extends GotoRelatedItem> createGotoRelatedItems() {
        return myRelatedItems;
    }
}
