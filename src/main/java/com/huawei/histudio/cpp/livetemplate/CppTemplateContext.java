/*
 * Defines a live template context that is active in any file whose language ID, compared
 * case-insensitively, is C, CPP or CCE, whatever the caret offset.
 */
package com.huawei.histudio.cpp.livetemplate;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class CppTemplateContext extends TemplateContextType {

    /**
     * Used as both the context ID and its presentable name.
     */
    private static String contextTypeId = "C/C++";

    protected CppTemplateContext() {
        super(contextTypeId, contextTypeId);
    }

    @Override
    public boolean isInContext(@NotNull PsiFile file, int offset) {
        String languageId = file.getLanguage().getID();

        if (languageId.equalsIgnoreCase("C")
                || languageId.equalsIgnoreCase("CPP")
                || languageId.equalsIgnoreCase("CCE")) {
            return true;
        }
        return false;
    }
}
