/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.rules.UsageFilteringRuleProvider (not in Debian's 183
 * jars): gives the host's usage view its filtering rules and the actions that switch them.
 */
package com.intellij.usages.rules;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.usages.UsageView;
import org.jetbrains.annotations.NotNull;

public interface UsageFilteringRuleProvider {
    @NotNull
    UsageFilteringRule[] getActiveRules(@NotNull Project project);

    @NotNull
    AnAction[] createFilteringActions(@NotNull UsageView view);
}
