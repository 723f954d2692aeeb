/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.Usage (not in Debian's 183 jars): one found usage, as the
 * host's usage view shows it.
 */
package com.intellij.usages;

public interface Usage {
}
