/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.UsageView (not in Debian's 183 jars): the host's view of
 * the found usages.
 */
package com.intellij.usages;

public interface UsageView {
}
