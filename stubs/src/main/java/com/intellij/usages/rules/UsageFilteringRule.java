/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.rules.UsageFilteringRule (not in Debian's 183 jars):
 * decides whether the usage view shows a usage.
 */
package com.intellij.usages.rules;

import com.intellij.usages.Usage;
import com.intellij.usages.UsageTarget;
import org.jetbrains.annotations.NotNull;

public interface UsageFilteringRule {
    boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget[] targets);
}
