/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.AnActionButtonRunnable (not in Debian's 183 jars):
 * what a ToolbarDecorator button does.
 */
package com.intellij.ui;

public interface AnActionButtonRunnable {
    void run(AnActionButton button);
}
