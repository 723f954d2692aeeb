/*
 * Supplies the C editor highlighter. Each call ignores the possibly null project and file and
 * builds a new CPPSyntaxHighlighter set to "C", so auto is colored as a keyword.
 */
package com.huawei.ideacpp.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        return new CPPSyntaxHighlighter("C");
    }

}
