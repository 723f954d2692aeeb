/*
 * Root PSI element for a Zidl document, created by the parser definition from a file view
 * provider. It ties the tree to the Zidl language and file type, and shows as Idl File in PSI
 * dumps.
 */
package com.huawei.histudio.zidl.psi;

import com.huawei.histudio.zidl.ZidlLanguage;
import com.huawei.histudio.zidl.filetypes.ZidlFileType;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

public class ZidlFile extends PsiFileBase {

    public ZidlFile(@NotNull FileViewProvider viewProvider) {
        super(viewProvider, ZidlLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public FileType getFileType() {
        return ZidlFileType.INSTANCE;
    }

    @Override
    public String toString() {
        return "Idl File";
    }
}
