/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.impl.LookupImpl (not in Debian's 183 jars):
 * the completion list shown in an editor, kept as data (no popup window). Choosing an item puts its lookup string
 * in place of the prefix it matched, then runs the item's insert handler and what that handler left to run later.
 */
package com.intellij.codeInsight.lookup.impl;

import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LookupImpl {
    private final Editor myEditor;
    private final Map<LookupElement, String> myItems;

    /** items: each item with the prefix before the caret that it replaces. */
    public LookupImpl(@NotNull Editor editor, @NotNull Map<LookupElement, String> items) {
        myEditor = editor;
        myItems = new LinkedHashMap<>(items);
    }

    @NotNull
    public List<LookupElement> getItems() {
        return new ArrayList<>(myItems.keySet());
    }

    /** Runs a document change that is part of working with the lookup, so that the lookup stays open. */
    public void performGuardedChange(@NotNull Runnable change) {
        change.run();
    }

    /** Inserts the item as the user's choice and closes the lookup. */
    public void finishLookup(@NotNull LookupElement item) {
        Project project = myEditor.getProject();
        if (project == null) {
            return;
        }
        LookupManager.hideActiveLookup(myEditor);
        PsiDocumentManager documentManager = PsiDocumentManager.getInstance(project);
        int tail = myEditor.getCaretModel().getOffset();
        String prefix = myItems.get(item);
        int start = Math.max(0, tail - (prefix == null ? 0 : prefix.length()));
        InsertionContext[] context = new InsertionContext[1];
        CommandProcessor.getInstance().executeCommand(project, () -> ApplicationManager.getApplication().runWriteAction(() -> {
            myEditor.getDocument().replaceString(start, tail, item.getLookupString());
            myEditor.getCaretModel().moveToOffset(start + item.getLookupString().length());
            documentManager.commitDocument(myEditor.getDocument());
            PsiFile file = documentManager.getPsiFile(myEditor.getDocument());
            if (file != null) {
                context[0] = new InsertionContext(myEditor, file, start, start + item.getLookupString().length());
                item.handleInsert(context[0]);
            }
        }), "Choose Lookup Item", null);
        if (context[0] != null && context[0].getLaterRunnable() != null) {
            context[0].getLaterRunnable().run();
        }
    }
}
