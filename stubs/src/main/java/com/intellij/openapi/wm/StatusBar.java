/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.StatusBar (not in Debian's 183 jars): the frame's status bar.
 */
package com.intellij.openapi.wm;

public interface StatusBar {
    void setInfo(String text);

    String getInfo();
}
