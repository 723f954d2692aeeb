/*
 * Root PSI node for a parsed JavaScript file: it binds the file's view provider to the JavaScript
 * language and reports the JavaScript file type.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.JavaScriptFileType;
import com.huawei.ace.language.JavaScriptLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * Defines the PSI file for JavaScript.
 */
public class JavaScriptFile extends PsiFileBase {
    /**
     * Constructs a new JavaScript PSI file.
     *
     * @param viewProvider FileViewProvider.
     */
    public JavaScriptFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, JavaScriptLanguage.INSTANCE);
    }

    @Override
    @NotNull
    public FileType getFileType() {
        return JavaScriptFileType.INSTANCE;
    }

    @Override
    public String toString() {
        // Returns a fixed label, so every instance prints the same text whatever the file's name.
        return "JavaScript File";
    }
}
