/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.LegacyCompletionContributor (not in
 * Debian's 183 jars): the platform's contributor (language "any") that completes a reference with its variants,
 * PsiReference.getVariants(). The prefix is the reference's text from its start to the caret.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import org.jetbrains.annotations.NotNull;

public class LegacyCompletionContributor extends CompletionContributor {
    @Override
    public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
        PsiElement position = parameters.getPosition();
        int offset = parameters.getOffset();
        PsiReference reference = position.getContainingFile().findReferenceAt(offset);
        if (reference == null) {
            return;
        }
        int start = reference.getElement().getTextRange().getStartOffset() + reference.getRangeInElement().getStartOffset();
        String text = position.getContainingFile().getText();
        CompletionResultSet set = start <= offset ? result.withPrefixMatcher(text.substring(start, offset)) : result;
        for (Object variant : reference.getVariants()) {
            if (variant instanceof LookupElement) {
                set.addElement((LookupElement) variant);
            } else if (variant != null) {
                set.addElement(LookupElementBuilder.create(variant));
            }
        }
    }
}
