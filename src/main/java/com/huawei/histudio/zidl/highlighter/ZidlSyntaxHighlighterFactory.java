/*
 * Supplies the ZIDL highlighter to the platform, returning a new ZidlSyntaxHighlighter on every
 * request. Project and file are ignored, so every ZIDL file gets identical highlighting, even when
 * either argument is null.
 */
package com.huawei.histudio.zidl.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlSyntaxHighlighterFactory extends SyntaxHighlighterFactory {

    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        return new ZidlSyntaxHighlighter();
    }
}
