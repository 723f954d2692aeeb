/*
 * Links one Code Check defect to its file and to the code element at the reported line, in
 * ProblemDescriptor form. The line is fixed in the constructor. The element is looked up lazily on
 * the first getPsiElement call and cached, and the start and end elements return that same
 * element. The remaining ProblemDescriptor and ProblemGroup methods return fixed values or do
 * nothing.
 */
package com.huawei.tools.idea.codecheck.result.editor;

import com.huawei.tools.idea.codecheck.model.CodeMarsResult;
import com.huawei.tools.idea.codecheck.utils.EditorUtil;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.QuickFix;
import com.intellij.lang.annotation.ProblemGroup;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 缺陷问题描述
 */
public class DefectProblemDescriptor implements ProblemDescriptor, ProblemGroup {
    /**
     * 待检测文件
     */
    @NotNull
    private final PsiFile psiFile;

    /**
     * 关联的代码元素
     */
    private PsiElement psiElement;

    /**
     * Zero-based line: the reported line minus one.
     */
    private final int lineStart;

    /**
     * 检出的缺陷详情
     */
    @NotNull
    private final CodeMarsResult.ErrorModle defect;

    public DefectProblemDescriptor(@NotNull PsiFile psiFile, @NotNull CodeMarsResult.ErrorModle defect) {
        this.psiFile = psiFile;
        // A null defect throws NullPointerException with this message; psiFile is not checked
        // here.
        this.defect = Objects.requireNonNull(defect, "defect should not be null");
        this.lineStart = defect.getDefectInfo().getReportLine() - 1;
    }

    @NotNull
    public PsiFile getPsiFile() {
        return psiFile;
    }

    /**
     * A non-null element set here is returned directly and no line lookup happens.
     */
    public void setPsiElement(PsiElement psiElement) {
        this.psiElement = psiElement;
    }

    public int getLineStart() {
        return lineStart;
    }

    public @NotNull CodeMarsResult.ErrorModle getDefect() {
        return defect;
    }

    @Override
    public PsiElement getPsiElement() {
        if (this.psiElement != null) {
            return this.psiElement;
        }
        if (lineStart >= 0) {
            // The result is stored even when null, but a null is looked up again on the next call
            // because only a non-null element short-circuits above.
            psiElement = EditorUtil.getElementAtLine(psiFile, lineStart);
        }

        return psiElement;
    }

    @Override
    public @Nullable PsiElement getStartElement() {
        return getPsiElement();
    }

    @Override
    public @Nullable PsiElement getEndElement() {
        return getPsiElement();
    }

    @Override
    public TextRange getTextRangeInElement() {
        // An empty range at offset 0 of the element.
        return new TextRange(0, 0);
    }

    @Override
    public int getLineNumber() {
        return lineStart;
    }

    @Override
    public @NotNull ProblemHighlightType getHighlightType() {
        // Always reports the INFORMATION highlight type.
        return ProblemHighlightType.INFORMATION;
    }

    public boolean isAfterEndOfLine() {
        return false;
    }

    @Override
    public void setTextAttributes(TextAttributesKey textAttributesKey) {
        //Do Nothing
    }

    @Override
    public @Nullable ProblemGroup getProblemGroup() {
        return null;
    }

    @Override
    public void setProblemGroup(@Nullable ProblemGroup problemGroup) {
        //Do Nothing
    }

    @Override
    public boolean showTooltip() {
        return false;
    }

    @Override
    public @NotNull String getDescriptionTemplate() {
        return "";
    }

    @Override
    public @Nullable QuickFix<ProblemDescriptor>[] getFixes() {
        return null;
    }

    @Override
    public @Nullable String getProblemName() {
        return null;
    }


}
