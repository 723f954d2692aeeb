/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.IdeBorderFactory (not in Debian's 183 jars): the IDE's borders.
 */
package com.intellij.ui;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public final class IdeBorderFactory {
    private IdeBorderFactory() {
    }

    /** A line on the sides of the mask (SideBorder's LEFT, TOP, RIGHT, BOTTOM bits). */
    public static Border createBorder(int borders) {
        return new SideBorder(JBColor.border(), borders);
    }

    public static Border createBorder() {
        return createBorder(SideBorder.ALL);
    }

    public static Border createEmptyBorder(int top, int left, int bottom, int right) {
        return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static TitledBorder createTitledBorder(String title) {
        return BorderFactory.createTitledBorder(title);
    }
}
