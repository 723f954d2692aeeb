/*
 * Registers one filtering rule for the usage view and no toolbar actions. The rule drops every
 * usage whose PSI element is a direct child of a CPPDirectFunctionDeclarator, so declaration sites
 * are not listed alongside real references.
 */
package com.huawei.ideacpp.findUsages;

import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.rules.UsageFilteringRule;
import com.intellij.usages.rules.UsageFilteringRuleProvider;

import org.jetbrains.annotations.NotNull;

public class CPPUsageFilteringRuleProvider implements UsageFilteringRuleProvider {
    public @NotNull
    UsageFilteringRule[] getActiveRules(@NotNull Project project) {
        // A new rule instance is built on every call. It keeps no state and only inspects each
        // usage it is handed.
        UsageFilteringRule functionNameRule = new UsageFilteringRule() {
            public boolean isVisible(@NotNull Usage usage, @NotNull UsageTarget[] targets) {
                // Usages of any other class, and adapters whose element is null, always stay
                // visible.
                if (usage instanceof UsageInfo2UsageAdapter) {
                    UsageInfo2UsageAdapter usageInfo2UsageAdapter = (UsageInfo2UsageAdapter) usage;
                    PsiElement element = usageInfo2UsageAdapter.getElement();
                    // Hide usages that are the name of a function declarator
                    if (element != null && element.getParent() instanceof CPPDirectFunctionDeclarator) {
                        return false;
                    }
                }
                return true;
            }
        };
        return new UsageFilteringRule[]{functionNameRule};
    }

    public @NotNull
    AnAction[] createFilteringActions(@NotNull UsageView view) {
        return new AnAction[0];
    }
}
