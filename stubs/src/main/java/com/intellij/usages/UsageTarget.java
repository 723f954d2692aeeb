/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.UsageTarget (not in Debian's 183 jars): what usages were
 * searched for.
 */
package com.intellij.usages;

public interface UsageTarget {
}
