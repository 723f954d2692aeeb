/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.AutoCompletionPolicy (not in Debian's 183
 * jars): whether a lone completion item is inserted without showing the list.
 */
package com.intellij.codeInsight.lookup;

public enum AutoCompletionPolicy {
    /** The user's settings decide. */
    SETTINGS_DEPENDENT
}
