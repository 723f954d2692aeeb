/*
 * Supplies the C++ editor highlighter. Each call ignores the project and file, either of which may
 * be null, and builds a fresh CPPSyntaxHighlighter set to "CPP", so auto is colored as a type
 * name.
 */
package com.huawei.ideacpp.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        return new CPPSyntaxHighlighter("CPP");
    }
    
}
