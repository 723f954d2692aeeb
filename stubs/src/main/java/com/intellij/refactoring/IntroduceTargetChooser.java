/*
 * Stand-in for the IntelliJ Platform's com.intellij.refactoring.IntroduceTargetChooser (not in Debian's 183 jars):
 * the host's pop-up that lets the user pick one of several candidate elements. This stand-in has no pop-up: it
 * takes the entry the pop-up would have selected, the first one.
 */
package com.intellij.refactoring;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import java.util.List;

public final class IntroduceTargetChooser {
    private IntroduceTargetChooser() {
    }

    public static <T extends PsiElement> void showChooser(Editor editor, List<T> expressions, Pass<T> callback,
                                                          Function<T, String> renderer) {
        showChooser(editor, expressions, callback, renderer, "Expressions");
    }

    public static <T extends PsiElement> void showChooser(Editor editor, List<T> expressions, Pass<T> callback,
                                                          Function<T, String> renderer, String title) {
        if (!expressions.isEmpty()) {
            callback.pass(expressions.get(0));
        }
    }
}
