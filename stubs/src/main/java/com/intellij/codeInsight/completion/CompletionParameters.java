/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.completion.CompletionParameters (not in Debian's
 * 183 jars): what one completion run is asked on. The position is the leaf at the caret in a copy of the file with
 * the dummy identifier inserted; the original file is the file as the user has it.
 */
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompletionParameters {
    private final PsiElement myPosition;
    private final PsiFile myOriginalFile;
    private final CompletionType myCompletionType;
    private final int myOffset;
    private final int myInvocationCount;
    private final Editor myEditor;

    public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile,
                                @NotNull CompletionType completionType, int offset, int invocationCount,
                                @Nullable Editor editor) {
        myPosition = position;
        myOriginalFile = originalFile;
        myCompletionType = completionType;
        myOffset = offset;
        myInvocationCount = invocationCount;
        myEditor = editor;
    }

    @NotNull
    public PsiElement getPosition() {
        return myPosition;
    }

    @NotNull
    public PsiFile getOriginalFile() {
        return myOriginalFile;
    }

    @NotNull
    public CompletionType getCompletionType() {
        return myCompletionType;
    }

    /** The caret offset in the original file. */
    public int getOffset() {
        return myOffset;
    }

    /** 0 for an automatic popup, 1 and more for explicit invocations. */
    public int getInvocationCount() {
        return myInvocationCount;
    }

    /** The editor completion runs in; null when the host completes a file without one. */
    public Editor getEditor() {
        return myEditor;
    }
}
