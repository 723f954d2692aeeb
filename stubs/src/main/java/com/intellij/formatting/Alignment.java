/*
 * Stand-in for IntelliJ Platform's com.intellij.formatting.Alignment (not in Debian's 183 jars):
 * blocks that share one Alignment and start lines are put in the same column.
 */
package com.intellij.formatting;

public class Alignment {
    protected Alignment() {
    }

    public static Alignment createAlignment() {
        return new Alignment();
    }
}
