/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.template.TemplateBuilderFactory (not in Debian's 183
 * jars): makes template builders over an element of a file. Running one replaces each field's element with its text
 * (in the caller's write action), selects the first field and records the template state of the editor.
 */
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateManagerImpl;
import com.intellij.codeInsight.template.impl.TemplateState;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Builders record each element's range and text; run replaces them from the highest start offset
 * down so earlier offsets stay valid, marks each as a field and selects the first. Unlike the
 * platform, run ignores inline and starts no live template; it only records a TemplateState.
 */
public class TemplateBuilderFactory {
    private static final TemplateBuilderFactory INSTANCE = new TemplateBuilderFactory();

    @NotNull
    public static TemplateBuilderFactory getInstance() {
        return INSTANCE;
    }

    @NotNull
    public TemplateBuilder createTemplateBuilder(@NotNull PsiElement element) {
        return new Builder(element);
    }

    private static final class Builder implements TemplateBuilder {
        private final PsiElement myContainer;
        private final List<TextRange> myRanges = new ArrayList<>();
        private final List<String> myTexts = new ArrayList<>();

        Builder(PsiElement container) {
            myContainer = container;
        }

        @Override
        public void replaceElement(@NotNull PsiElement element, @NotNull String replacementText) {
            myRanges.add(element.getTextRange());
            myTexts.add(replacementText);
        }

        @Override
        public void run(@NotNull Editor editor, boolean inline) {
            Document document = editor.getDocument();
            PsiDocumentManager documentManager = PsiDocumentManager.getInstance(myContainer.getProject());
            documentManager.doPostponedOperationsAndUnblockDocument(document);
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < myRanges.size(); i++) {
                order.add(i);
            }
            order.sort(Comparator.comparingInt((Integer i) -> myRanges.get(i).getStartOffset()).reversed());
            RangeMarker[] fields = new RangeMarker[myRanges.size()];
            for (int i : order) {
                TextRange range = myRanges.get(i);
                document.replaceString(range.getStartOffset(), range.getEndOffset(), myTexts.get(i));
                fields[i] = document.createRangeMarker(range.getStartOffset(),
                    range.getStartOffset() + myTexts.get(i).length());
            }
            documentManager.commitDocument(document);
            if (fields.length > 0) {
                editor.getCaretModel().moveToOffset(fields[0].getStartOffset());
                editor.getSelectionModel().setSelection(fields[0].getStartOffset(), fields[0].getEndOffset());
            }
            TemplateManagerImpl.setTemplateState(editor, new TemplateState(editor, fields));
        }
    }
}
