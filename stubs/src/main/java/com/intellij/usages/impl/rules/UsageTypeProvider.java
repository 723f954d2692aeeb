/*
 * Stand-in for the IntelliJ Platform's com.intellij.usages.impl.rules.UsageTypeProvider (not in Debian's 183 jars):
 * tells the kind of the usage at an element, or null when it does not know.
 */
package com.intellij.usages.impl.rules;

import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.Nullable;

public interface UsageTypeProvider {
    @Nullable
    UsageType getUsageType(PsiElement element);
}
