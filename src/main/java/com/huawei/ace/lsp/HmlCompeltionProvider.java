/*
 * Cuts the completion prefix down to the text after the last colon or semicolon, then runs the
 * shared editor completion against that shorter prefix. Cancellation still propagates, while any
 * other failure is only logged.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionProvider;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;

/**
 * Hml中提供补全的provider
 *
 */
public class HmlCompeltionProvider extends AceCompletionProvider {
    private static final Logger LOG = Logger.getInstance(HmlCompeltionProvider.class);

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
        @NotNull CompletionResultSet result) {
        if (result == null) {
            return;
        }
        PrefixMatcher matcher = result.getPrefixMatcher();
        String prefix = matcher.getPrefix();
        int lastColonIndex = prefix.lastIndexOf(":");
        int lastSemicolonIndex = prefix.lastIndexOf(";");
        // Whichever separator comes later wins. For "color: red; wid" the colon is at 5 and the
        // semicolon at 10, which gives "wid". For "color: re" only the colon exists, which gives
        // "re".
        if (lastColonIndex < lastSemicolonIndex) {
            prefix = prefix.substring(prefix.lastIndexOf(";") + 1).trim();
        } else if (lastColonIndex > lastSemicolonIndex) {
            prefix = prefix.substring(prefix.lastIndexOf(":") + 1).trim();
        } else {
            // The two indexes are equal only when neither character appears (both are -1), so the
            // prefix stays as it was.
            LOG.info("nothing todo");
        }
        CompletionResultSet newResult = result.withPrefixMatcher(prefix);
        try {
            runEditorCompletion(parameters, newResult);
        } catch (ProcessCanceledException pce) {
            throw pce;
        } catch (Exception ex) {
            LOG.warn("LSP Completions ended with an error", ex);
        }
    }
}
