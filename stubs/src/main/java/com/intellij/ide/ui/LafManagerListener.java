/*
 * Stand-in for IntelliJ Platform's com.intellij.ide.ui.LafManagerListener (not in Debian's 183 jars):
 * hears the look and feel change.
 */
package com.intellij.ide.ui;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface LafManagerListener extends EventListener {
    void lookAndFeelChanged(@NotNull LafManager source);
}
