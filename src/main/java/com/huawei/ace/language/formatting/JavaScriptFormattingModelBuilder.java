/*
 * The platform calls createModel when it formats JavaScript. The model it returns wraps the whole
 * file's AST in blocks and is backed by a document model of that file, so the formatter's edits
 * land in the file's text. Each block builds its children only when the formatter walks down to
 * it.
 */
package com.huawei.ace.language.formatting;

import com.huawei.ace.language.JavaScriptLanguage;
import com.huawei.ace.language.formatting.block.JavaScriptBlock;
import com.intellij.formatting.FormattingModel;
import com.intellij.formatting.FormattingModelBuilder;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.formatter.FormattingDocumentModelImpl;
import com.intellij.psi.formatter.PsiBasedFormattingModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Formatting model of a JavaScript file: a tree of JavaScriptBlock from the file node down, with the common
 * code style settings of the JavaScript language.
 */
public class JavaScriptFormattingModelBuilder implements FormattingModelBuilder {

    @NotNull
    @Override
    public FormattingModel createModel(PsiElement element, CodeStyleSettings settings) {
        PsiFile file = element.getContainingFile();
        // The root always covers the whole file, even when element is a smaller part of it. Its
        // absolute none indent keeps top-level code at column zero, and it has no alignment or
        // wrap.
        JavaScriptBlock rootBlock = new JavaScriptBlock(file.getNode(), null, Indent.getAbsoluteNoneIndent(), null,
            settings.getCommonSettings(JavaScriptLanguage.INSTANCE));
        return new PsiBasedFormattingModel(file, rootBlock, FormattingDocumentModelImpl.createOn(file));
    }

    @Nullable
    @Override
    public TextRange getRangeAffectingIndent(PsiFile file, int offset, ASTNode elementAtOffset) {
        // null gives no narrower range whose change would affect indentation.
        return null;
    }
}
