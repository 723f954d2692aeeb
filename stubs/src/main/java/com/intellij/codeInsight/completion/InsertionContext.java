/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.InsertionContext (not in Debian's 183
 * jars): where a chosen lookup item went (editor, file, the inserted range) and what is to run once insertion is over.
 */
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InsertionContext {
    private final Editor myEditor;
    private final PsiFile myFile;
    private final int myStartOffset;
    private final int myTailOffset;
    private Runnable myLaterRunnable;

    public InsertionContext(@NotNull Editor editor, @NotNull PsiFile file, int startOffset, int tailOffset) {
        myEditor = editor;
        myFile = file;
        myStartOffset = startOffset;
        myTailOffset = tailOffset;
    }

    @NotNull
    public Project getProject() {
        return myFile.getProject();
    }

    @NotNull
    public Editor getEditor() {
        return myEditor;
    }

    @NotNull
    public Document getDocument() {
        return myEditor.getDocument();
    }

    @NotNull
    public PsiFile getFile() {
        return myFile;
    }

    public int getStartOffset() {
        return myStartOffset;
    }

    public int getTailOffset() {
        return myTailOffset;
    }

    public void commitDocument() {
        PsiDocumentManager.getInstance(getProject()).commitDocument(getDocument());
    }

    /** Runs after the insertion and its handler are done. */
    public void setLaterRunnable(@Nullable Runnable laterRunnable) {
        myLaterRunnable = laterRunnable;
    }

    @Nullable
    public Runnable getLaterRunnable() {
        return myLaterRunnable;
    }
}
