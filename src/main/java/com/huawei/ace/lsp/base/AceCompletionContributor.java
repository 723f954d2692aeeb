/*
 * Completion contributor whose usePattern returns a pattern matching any PSI element, built as the
 * negation of a pattern that never matches, so completion can start after any kind of element.
 */
package com.huawei.ace.lsp.base;

import com.intellij.codeInsight.completion.DefaultCompletionContributor;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiElement;

public class AceCompletionContributor extends DefaultCompletionContributor {
    protected ElementPattern<? extends PsiElement> usePattern() {
        // enable triggering completion after every kind of entity
        return PlatformPatterns.not(PlatformPatterns.alwaysFalse());
    }
}
