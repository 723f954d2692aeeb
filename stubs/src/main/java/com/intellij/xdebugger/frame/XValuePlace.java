/*
 * Stand-in for the IntelliJ Platform enum com.intellij.xdebugger.frame.XValuePlace (not in Debian's 183
 * jars): where a value is shown.
 */
package com.intellij.xdebugger.frame;

public enum XValuePlace {
    TREE, TOOLTIP
}
