/*
 * Supplies completion items by asking the language-server event manager bound to the editor for
 * suggestions at the caret. It then keeps only the suggestions that contain every typed character.
 * addCompletions wraps the work so that cancellation propagates while other errors are only
 * logged. runEditorCompletion converts the caret offset to an LSP position and runs under the
 * global progress indicator's cancellation checks, and selectLookupItems applies the character
 * filter.
 */
package com.huawei.ace.lsp.base;

import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.application.ex.ApplicationUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.lsp4j.Position;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.DocumentUtils;

public class AceCompletionProvider extends CompletionProvider<CompletionParameters> {
    private static final Logger LOG = Logger.getInstance(AceCompletionProvider.class);

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context,
            @NotNull CompletionResultSet result) {
        try {
            runEditorCompletion(parameters, result);
        } catch (ProcessCanceledException pce) {
            throw pce;
        } catch (Exception e) {
            // Any other failure leaves the result set with whatever was already added and only
            // writes a warning.
            LOG.warn("LSP Completions ended with an error", e);
        }
    }

    protected void runEditorCompletion(@NotNull CompletionParameters parameters, CompletionResultSet result)
            throws Exception {
        // The lambda returns null because only its side effect on result matters; the global
        // indicator is checked for cancellation while it runs.
        ApplicationUtil.runWithCheckCanceled(() -> {
            Editor editor = parameters.getEditor();
            int offset = parameters.getOffset();
            Position serverPos = DocumentUtils.offsetToLSPPos(editor, offset);
            EditorEventManager manager = EditorEventManagerBase.forEditor(editor);
            // Editors with no registered event manager produce no items.
            if (manager != null) {
                result.addAllElements(selectLookupItems(manager, result, serverPos));
            }
            return null;
        }, ProgressIndicatorProvider.getGlobalProgressIndicator());
    }

    private List<LookupElement> selectLookupItems(EditorEventManager manager,
            CompletionResultSet result, Position serverPos) {
        List<LookupElement> lookupItems = new ArrayList<>();
        String prefix = result.getPrefixMatcher().getPrefix();
        manager.completion(serverPos).forEach(lookupElement -> {
            if (isContainChars(prefix, lookupElement)) {
                lookupItems.add(lookupElement);
            }
        });
        return lookupItems;
    }

    /**
     * 判断lookupString是否还匹配已输入的字符
     */
    private boolean isContainChars(String prefix, LookupElement lookupElement) {
        // Checks characters one by one and ignores order and repeats, so prefix "bg" keeps both
        // "background" and "gab". An empty prefix keeps every item.
        char[] prefixChars = prefix.toCharArray();
        String lookupString = lookupElement.getLookupString();
        for (char prefixChar : prefixChars) {
            if (!lookupString.contains(String.valueOf(prefixChar))) {
                return false;
            }
        }
        return true;
    }
}
