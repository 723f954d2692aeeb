/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionProvider (not in Debian's 183
 * jars): adds the variants of one place that a CompletionContributor registered it for.
 */
package com.intellij.codeInsight.completion;

import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;

public abstract class CompletionProvider<V extends CompletionParameters> {
    protected abstract void addCompletions(@NotNull V parameters, @NotNull ProcessingContext context,
                                           @NotNull CompletionResultSet result);

    public final void addCompletionVariants(@NotNull V parameters, @NotNull ProcessingContext context,
                                            @NotNull CompletionResultSet result) {
        addCompletions(parameters, context, result);
    }
}
