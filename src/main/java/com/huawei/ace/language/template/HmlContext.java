/*
 * Registers a live-template context with id and display name "Hml" that is active in any file
 * whose type is HmlFileType.
 */
package com.huawei.ace.language.template;

import com.huawei.ace.language.HmlFileType;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * Hml代码模板的上下文环境
 *
 */

public class HmlContext extends TemplateContextType {
    protected HmlContext() {
        super("Hml", "Hml");
    }

    @Override
    public boolean isInContext(@NotNull PsiFile file, int offset) {
        // The offset is ignored, so every position in an Hml file qualifies.
        return file.getFileType() instanceof HmlFileType;
    }
}
