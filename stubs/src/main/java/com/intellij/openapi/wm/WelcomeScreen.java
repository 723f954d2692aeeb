/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.WelcomeScreen (not in Debian's 183 jars):
 * the panel a welcome screen provider shows.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;

public interface WelcomeScreen extends Disposable {
    JComponent getWelcomePanel();
}
