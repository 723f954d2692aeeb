/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.UsageInfo2UsageAdapter (not in Debian's 183 jars): a usage
 * of the usage view made from the UsageInfo a search found.
 */
package com.intellij.usages;

import com.intellij.psi.PsiElement;
import com.intellij.usageView.UsageInfo;
import org.jetbrains.annotations.NotNull;

public class UsageInfo2UsageAdapter implements Usage {
    private final UsageInfo myUsageInfo;

    public UsageInfo2UsageAdapter(@NotNull UsageInfo usageInfo) {
        myUsageInfo = usageInfo;
    }

    public PsiElement getElement() {
        return myUsageInfo.getElement();
    }
}
