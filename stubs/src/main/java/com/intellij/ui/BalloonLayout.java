/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.BalloonLayout (not in Debian's 183 jars):
 * where a frame lays out its notification balloons.
 */
package com.intellij.ui;

public interface BalloonLayout {
    boolean isEmpty();
}
