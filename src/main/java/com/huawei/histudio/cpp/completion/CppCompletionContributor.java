/*
 * Adds one provider to basic completion at every position and picks where its lookups come from by
 * the original file's name. A file with the debugger fragment name is answered by the shared
 * adapter, which asks the language server at the editor and offset recorded for the debugger
 * expression. Any other file goes to the language server at the caret. In both cases, a prefix
 * that contains "::" is cut to its last segment before the elements are added, so member results
 * match the typed name.
 */
package com.huawei.histudio.cpp.completion;

import com.huawei.histudio.cpp.constant.PathConstants;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.DefaultCompletionContributor;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.application.ex.ApplicationUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicatorProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;

import org.eclipse.lsp4j.Position;
import org.jetbrains.annotations.NotNull;
import org.wso2.lsp4intellij.editor.EditorEventManager;
import org.wso2.lsp4intellij.editor.EditorEventManagerBase;
import org.wso2.lsp4intellij.utils.DocumentUtils;

/**
 * Cpp Completion contributor, which hooks into the Intellij completion subsystem
 **/
public class CppCompletionContributor extends DefaultCompletionContributor {
    public CppCompletionContributor() {
        // not(alwaysFalse()) matches every element, so the provider runs anywhere the contributor
        // is registered.
        extend(CompletionType.BASIC, PlatformPatterns.not(PlatformPatterns.alwaysFalse()),
                new CppCompletionProvider());
    }

    static class CppCompletionProvider extends CompletionProvider<CompletionParameters>  {

        private static final Logger logger = Logger.getInstance(CppCompletionProvider.class);

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters,
                                      @NotNull ProcessingContext context,
                                      @NotNull CompletionResultSet result) {
            Iterable<? extends LookupElement> resultSet;
            VirtualFile file = parameters.getOriginalFile().getVirtualFile();
            // We should use the language server get completion elements for cpp file and use CppDebugCompletionAdapter
            // to get the lookups for debugger evaluation expression.
            // For cpp file, its name is various. However, it always is "fragment.cpp" for debugger. That is why we
            // can use it to differ debugger evaluation expression from Cpp file.
            if (file != null && PathConstants.FRAGMENT_FILENAME_CPP.equals(file.getName())) {
                // It is for debugger evaluation expression;
                resultSet = CppDebugCompletionAdapter.getInstance().getCompletionResult();
            } else {
                // It is for cpp file
                resultSet = getCompletionResult(parameters);
            }

            // Nothing is added when the source returned null.
            if (resultSet != null) {
                String prefix = result.getPrefixMatcher().getPrefix();
                if (prefix.contains("::")) {
                    // Example: in the prefix "std::vec", lastIndexOf("::") is 3, so matching uses
                    // "vec". A prefix ending in "::" becomes empty, which lets every element
                    // through.
                    String lastWord = prefix.substring(prefix.lastIndexOf("::") + 2);
                    result = result.withPrefixMatcher(lastWord);
                }
                result.addAllElements(resultSet);
            }
        }

        private static Iterable<? extends LookupElement> getCompletionResult(@NotNull CompletionParameters parameters) {
            // A one-slot array lets the lambda replace the result. It starts as an empty list,
            // which is returned when the offset is 0, when the editor has no event manager, or
            // when the request fails.
            final Iterable<? extends LookupElement>[] resultSet = new Iterable[]{new ArrayList<LookupElement>()};
            try {
                // Runs the request while checking the global progress indicator, so cancelling
                // completion also abandons the server call.
                ApplicationUtil.runWithCheckCanceled(() -> {
                    Editor completionEditor = parameters.getEditor();
                    int offset = parameters.getOffset();
                    if (offset > 0) {
                        Position serverPos = DocumentUtils.offsetToLSPPos(completionEditor, offset);
                        EditorEventManager eventManager = EditorEventManagerBase.forEditor(completionEditor);
                        if (eventManager != null) {
                            resultSet[0] = eventManager.completion(serverPos);
                        }
                    }
                    return null;
                }, ProgressIndicatorProvider.getGlobalProgressIndicator());
            } catch (ProcessCanceledException e) {
                // Cancellation is rethrown so the platform can stop this completion; only other
                // failures are logged and swallowed.
                throw e;
            } catch (Exception e) {
                logger.warn("LSP Completions ended with an error", e);
            }

            return resultSet[0];
        }
    }


}
