/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.DocumentBasedFormattingModel (not in Debian's
 * 183 jars): the formatting model of a file's document.
 */
package com.intellij.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import org.jetbrains.annotations.NotNull;

/**
 * Only the root block is kept here; the platform's class also builds its document model from the
 * project, settings, file type and file, which this stub ignores.
 */
public class DocumentBasedFormattingModel implements FormattingModel {
    private final Block rootBlock;

    public DocumentBasedFormattingModel(@NotNull Block rootBlock, Project project, CodeStyleSettings settings,
                                        FileType fileType, PsiFile file) {
        this.rootBlock = rootBlock;
    }

    @NotNull
    @Override
    public Block getRootBlock() {
        return rootBlock;
    }
}
