/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.NavigateAction (not in Debian's 183 jars):
 * the action of clicking a line marker: it runs the marker's navigation handler on the marker's element.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

public class NavigateAction<T extends PsiElement> extends AnAction {
    private final LineMarkerInfo<T> myInfo;
    private final String myOriginalActionId;

    private NavigateAction(@NotNull String text, @NotNull LineMarkerInfo<T> info, @Nullable String originalActionId) {
        super(text);
        myInfo = info;
        myOriginalActionId = originalActionId;
    }

    /** Makes a click on the marker perform a NavigateAction with this text; originalActionId names the IDE action it stands for. */
    @NotNull
    public static <T extends PsiElement> NavigateAction<T> setNavigateAction(@NotNull LineMarkerInfo<T> info,
                                                                          @NotNull String text,
                                                                          @Nullable String originalActionId) {
        NavigateAction<T> action = new NavigateAction<>(text, info, originalActionId);
        info.myNavigateAction = action;
        return action;
    }

    @Nullable
    public String getOriginalActionId() {
        return myOriginalActionId;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        GutterIconNavigationHandler<T> handler = myInfo.getNavigationHandler();
        if (handler != null) {
            InputEvent event = e.getInputEvent();
            handler.navigate(event instanceof MouseEvent ? (MouseEvent) event : null, myInfo.getElement());
        }
    }
}
