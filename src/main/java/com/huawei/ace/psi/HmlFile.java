/*
 * PSI root for an Hml file. It binds the view provider to HmlLanguage, reports HmlFileType as its
 * file type, and returns a fixed label from toString.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.HmlFileType;
import com.huawei.ace.language.HmlLanguage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class HmlFile extends PsiFileBase {
    public HmlFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, HmlLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return HmlFileType.INSTANCE;
    }

    @Override
    public String toString() {
        return "Hml File";
    }
}
