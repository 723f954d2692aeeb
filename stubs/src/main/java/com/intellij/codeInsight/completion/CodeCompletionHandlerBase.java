/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CodeCompletionHandlerBase (not in
 * Debian's 183 jars): runs one completion. It copies the file with the dummy identifier inserted at the caret
 * (parsed by the language's parser through PsiFileFactory; the file is the copy's original file, whose folder
 * what it includes is found in), takes the leaf there as the position and the leaf's
 * text before the caret as the prefix, asks the contributors of the position's language (invokeCompletion: under a
 * progress indicator), and shows the collected
 * items as the editor's active lookup.
 */
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.PsiFileImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CodeCompletionHandlerBase {
    private static final Logger LOG = Logger.getInstance(CodeCompletionHandlerBase.class);

    private final CompletionType myCompletionType;

    public CodeCompletionHandlerBase(@NotNull CompletionType completionType) {
        myCompletionType = completionType;
    }

    public void invokeCompletion(@NotNull Project project, @NotNull Editor editor) {
        invokeCompletion(project, editor, 1);
    }

    /** invocationCount 0 is an automatic popup, 1 and more explicit invocations. */
    public void invokeCompletion(@NotNull Project project, @NotNull Editor editor, int invocationCount) {
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        documentManager.commitDocument(editor.getDocument());
        PsiFile file = documentManager.getPsiFile(editor.getDocument());
        if (file == null) {
            return;
        }
        Map<LookupElement, String> items = new LinkedHashMap<>();
        // under a progress indicator, as the IDE runs completion: contributors may check it
        ProgressManager.getInstance().runProcess(() -> items.putAll(
            collect(file, editor.getCaretModel().getOffset(), editor, invocationCount)), new EmptyProgressIndicator());
        if (!items.isEmpty()) {
            LookupManager.showLookup(editor, items);
        }
    }

    /** The items the contributors give at the offset of the original file, in the order they were added. */
    @NotNull
    public List<LookupElement> collectVariants(@NotNull PsiFile originalFile, int offset, @Nullable Editor editor,
                                               int invocationCount) {
        return new ArrayList<>(collect(originalFile, offset, editor, invocationCount).keySet());
    }

    /** The items, in the order they were added, each with the prefix it matched. */
    private Map<LookupElement, String> collect(PsiFile originalFile, int offset, Editor editor, int invocationCount) {
        String text = originalFile.getText();
        String withDummy = text.substring(0, offset) + CompletionUtilCore.DUMMY_IDENTIFIER + text.substring(offset);
        PsiFile copy = PsiFileFactory.getInstance(originalFile.getProject())
            .createFileFromText(originalFile.getName(), originalFile.getLanguage(), withDummy);
        if (copy instanceof PsiFileImpl) {
            ((PsiFileImpl) copy).setOriginalFile(originalFile);
        }
        Map<LookupElement, String> items = new LinkedHashMap<>();
        PsiElement position = copy == null ? null : copy.findElementAt(offset);
        if (position == null) {
            return items;
        }
        int positionStart = position.getTextRange().getStartOffset();
        String prefix = position.getText().substring(0, Math.max(0, offset - positionStart));
        CompletionParameters parameters =
            new CompletionParameters(position, originalFile, myCompletionType, offset, invocationCount, editor);
        CompletionResultSet result = new CompletionResultSet(new PrefixMatcher(prefix), items);
        for (CompletionContributor contributor : CompletionContributor.forLanguage(position.getLanguage())) {
            try {
                contributor.fillCompletionVariants(parameters, result);
            } catch (ProcessCanceledException e) {
                throw e;
            } catch (RuntimeException e) {
                LOG.warn(contributor.getClass().getName() + " failed", e);
            }
            if (result.isStopped()) {
                break;
            }
        }
        return items;
    }
}
