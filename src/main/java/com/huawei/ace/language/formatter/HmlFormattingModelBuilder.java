/*
 * Builds the formatting model for an HML file. Whatever element formatting starts from, the root
 * block always wraps that element's whole containing file. It starts with a NONE wrap, a fresh
 * alignment, a null indent and preserveSpace false. The platform's file model is then built from
 * that block and the given settings.
 */
package com.huawei.ace.language.formatter;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Hml formatting model
 */
public class HmlFormattingModelBuilder implements FormattingModelBuilder {
    @NotNull
    @Override
    public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
        final PsiFile psiFile = element.getContainingFile();
        final HmlFormattingBlock block =
                new HmlFormattingBlock(psiFile.getNode(), Wrap.createWrap(WrapType.NONE, false), Alignment.createAlignment(),
                        null, false);
        return FormattingModelProvider.createFormattingModelForPsiFile(psiFile, block, settings);
    }

    @Nullable
    @Override
    public TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
        // Always null, so no narrower range is reported for indent changes.
        return null;
    }
}
