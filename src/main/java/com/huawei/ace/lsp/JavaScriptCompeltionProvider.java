/*
 * Supplies completion items in one of two ways, depending on the file being completed. The
 * debugger fragment file gets its items from the shared debug completion adapter, which asks the
 * language server at the editor and offset stored there. Any other file goes through the inherited
 * editor completion. Fragment completion is skipped when the character before the caret is a
 * digit.
 */
package com.huawei.ace.lsp;

import com.huawei.ace.lsp.base.AceCompletionProvider;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.utils.ApplicationUtils;

/**
 * javascript completion provider
 */
public class JavaScriptCompeltionProvider extends AceCompletionProvider {
    private static final Logger LOG = Logger.getInstance(JavaScriptCompeltionProvider.class);

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
        if (parameters == null) {
            return;
        }

        // The fragment is recognised by file name alone, so any file with that name takes this
        // branch.
        if (Constants.FRAGMENT_FILENAME_JS.equals(
                parameters.getOriginalFile().getVirtualFile().getName())) {
            // After a digit, for example the caret right after "arr[1", no items are offered.
            if(isNumber(parameters)){
                return;
            }
            Iterable<? extends LookupElement> resultSet =
                    JavaScriptDebugCompletionAdapter.getInstance().getCompletionResult();
            if (resultSet != null) {
                result.addAllElements(resultSet);
            }
        } else {
            try {
                runEditorCompletion(parameters, result);
            } catch (ProcessCanceledException pce) {
                throw pce;
            } catch (Exception e) {
                LOG.warn("LSP Completions ended with an error", e);
            }
        }
    }

    /**
     * Check is number
     *
     * @param parameters the parameters of completion action
     * @return true if the character before the caret is a digit
     */
    private boolean isNumber(CompletionParameters parameters) {
        Editor editor = parameters.getEditor();
        if(null != editor){
            // Caret offset and document text are read inside a read action. At offset 0 there is
            // no preceding character, so a space is returned, which counts as not a digit.
            char triggerChar = (char) ApplicationUtils.computableReadAction(() -> {
                int tailOffset = editor.getCaretModel().getOffset();
                if (tailOffset <= 0) {
                    return ' ';
                }
                return editor.getDocument().getCharsSequence().charAt(tailOffset - 1);
            });
            return Character.isDigit(triggerChar);
        }
        return false;
    }
}
