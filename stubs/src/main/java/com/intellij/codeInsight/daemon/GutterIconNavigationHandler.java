/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.daemon.GutterIconNavigationHandler (not in Debian's
 * 183 jars): what a click on a line marker's gutter icon does.
 */
package com.intellij.codeInsight.daemon;

import com.intellij.psi.PsiElement;

import java.awt.event.MouseEvent;

public interface GutterIconNavigationHandler<T extends PsiElement> {
    void navigate(MouseEvent e, T element);
}
