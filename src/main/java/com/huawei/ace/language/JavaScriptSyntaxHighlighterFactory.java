/*
 * Hands the platform a JavaScript syntax highlighter for any file it asks about.
 */
package com.huawei.ace.language;

import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/**
 * Javascript syntax highlighter factory
 */
public class JavaScriptSyntaxHighlighterFactory extends SyntaxHighlighterFactory {
    @NotNull
    @Override
    public SyntaxHighlighter getSyntaxHighlighter(Project project, VirtualFile virtualFile) {
        // Project and file are ignored, so each call builds a new, identical highlighter.
        return new JavaScriptSyntaxHighlighter();
    }
}
