/*
 * Formatter entry point for ZIDL. It wraps the requested element's AST node in a root ZidlBlock,
 * with no wrapping and its own alignment, and builds a formatting model over that element's
 * containing file using the given code style settings.
 */
package com.huawei.histudio.zidl.formatters;

import com.intellij.formatting.Alignment;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.FormattingModelProvider;
import com.intellij.formatting.Wrap;
import com.intellij.formatting.WrapType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class ZidlFormattingModelBuilder implements FormattingModelBuilder {

    @NotNull
    @Override
    public FormattingModel createModel(PsiElement element, CodeStyleSettings codeStyleSettings) {
        // The root block starts at the element handed in, and ZidlBlock.buildChildren expands the
        // tree below it on demand.
        return FormattingModelProvider.createFormattingModelForPsiFile(
                element.getContainingFile(),
                new ZidlBlock(element.getNode(),
                        Wrap.createWrap(WrapType.NONE, false),
                        Alignment.createAlignment()
                ),
                codeStyleSettings);
    }
}
