/*
 * Stand-in for IntelliJ Platform's com.intellij.psi.formatter.PsiBasedFormattingModel (not in Debian's 183
 * jars): the formatting model of a PSI file.
 */
package com.intellij.psi.formatter;

import com.intellij.formatting.Block;
import com.intellij.formatting.FormattingModel;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class PsiBasedFormattingModel implements FormattingModel {
    private final Block rootBlock;

    public PsiBasedFormattingModel(PsiFile file, @NotNull Block rootBlock, FormattingDocumentModelImpl documentModel) {
        this.rootBlock = rootBlock;
    }

    @NotNull
    @Override
    public Block getRootBlock() {
        return rootBlock;
    }
}
