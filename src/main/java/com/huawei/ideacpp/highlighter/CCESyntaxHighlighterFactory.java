/*
 * Supplies the editor highlighter for CCE files: every call, whatever the project or file, builds
 * a new CPPSyntaxHighlighter set to "CCE", which takes the C++ token colors.
 */
package com.huawei.ideacpp.highlighter;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCESyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        return new CPPSyntaxHighlighter("CCE");
    }

}
