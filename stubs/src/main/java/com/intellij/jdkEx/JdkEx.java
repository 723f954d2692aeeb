/*
 * Stand-in for IntelliJ Platform's com.intellij.jdkEx.JdkEx (not in Debian's 183 jars): features of JetBrains'
 * own JDK. On a standard JDK a window cannot draw its own title bar, so setHasCustomDecoration changes nothing.
 */
package com.intellij.jdkEx;

import java.awt.Window;

public final class JdkEx {
    private JdkEx() {
    }

    public static void setHasCustomDecoration(Window window) {
    }
}
