/*
 * Defines a live-template context in which templates apply at any offset of a file, but only when
 * that file has the plugin's JavaScript file type and a .js extension.
 */
package com.huawei.ace.language.template;

import com.huawei.ace.language.JavaScriptFileType;
import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.openapi.util.io.FileUtilRt;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsContextType extends TemplateContextType {
    public JsContextType() {
        super("JavaScript", "JavaScript");
    }

    @Override
    public boolean isInContext(@NotNull final PsiFile file, final int offset) {
        return isJsFile(file);
    }

    public static boolean isJsFile(@Nullable PsiFile file) {
        // Both checks must hold: a null file, or a JavaScript-typed file with another extension,
        // is not in context.
        return file != null && file.getFileType() == JavaScriptFileType.INSTANCE && FileUtilRt.extensionEquals(file.getName(), "js");
    }
}
