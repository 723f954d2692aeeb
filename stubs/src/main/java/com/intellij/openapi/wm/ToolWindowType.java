/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindowType (not in Debian's 183 jars).
 */
package com.intellij.openapi.wm;

public enum ToolWindowType {
    DOCKED, FLOATING, SLIDING, WINDOWED
}
