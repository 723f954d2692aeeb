/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.Anchor (not in Debian's 183 jars):
 * where an action is put in a group relative to another one.
 */
package com.intellij.openapi.actionSystem;

public enum Anchor {
    FIRST, LAST, BEFORE, AFTER
}
