/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.scale.JBUIScale (not in Debian's 183 jars):
 * scales sizes to the user interface's scale.
 */
package com.intellij.ui.scale;

import com.intellij.util.ui.JBUI;

public final class JBUIScale {
    private JBUIScale() {
    }

    public static int scale(int size) {
        return JBUI.scale(size);
    }

    public static float scale(float size) {
        return JBUI.scale(size);
    }
}
