/*
 * Stand-in for the IntelliJ Platform enum com.intellij.execution.ui.layout.PlaceInGrid (not in Debian's 183
 * jars): where a content goes in a run tab's grid.
 */
package com.intellij.execution.ui.layout;

public enum PlaceInGrid {
    left, center, right, bottom
}
