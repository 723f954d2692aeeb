/*
 * Completion provider for CSS that delegates to the base class's editor completion, logging
 * failures instead of passing them on, while letting cancellation propagate.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionProvider;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

public class CssCompeltionProvider extends AceCompletionProvider {
    private static final Logger LOG = Logger.getInstance(CssCompeltionProvider.class);

    @Override
    protected void addCompletions(
        @NotNull CompletionParameters parameters,
        @NotNull ProcessingContext context,
        @NotNull CompletionResultSet result
    ) {
        try {
            runEditorCompletion(parameters, result);
        } catch (ProcessCanceledException ex) {
            throw ex;
        } catch (Exception ex) {
            LOG.warn("LSP Completions ended with an error", ex);
        }
    }
}
