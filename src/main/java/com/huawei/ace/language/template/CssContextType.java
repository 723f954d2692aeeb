package com.huawei.ace.language.template;

import com.huawei.ace.language.CssFileType;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssContextType extends TemplateContextType {

    public CssContextType() {
        super("ACE_CSS", "ACE CSS");
    }

    @Override
    public boolean isInContext(@NotNull PsiFile file, int offset) {
        return isCssFile(file);
    }

    /**
     * Check the file is css file.
     *
     * @param file file
     * @return true if it is Css file type, false otherwise
     */
    public static boolean isCssFile(@Nullable PsiFile file) {
        return file != null && file.getFileType() == CssFileType.INSTANCE
                && FileUtilRt.extensionEquals(file.getName(), "css");
    }
}
