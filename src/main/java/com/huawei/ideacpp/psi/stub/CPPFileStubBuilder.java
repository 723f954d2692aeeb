/*
 * Creates the root stub for a file, recording the language id when the file is a CPPFile and
 * falling back to the default file stub otherwise; child stubs are then built by
 * DefaultStubBuilder.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.stub.impl.CPPFileStubImpl;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.DefaultStubBuilder;
import com.intellij.psi.stubs.StubElement;

import org.jetbrains.annotations.NotNull;

/**
 * StubBuilder for CPPFile
 */
public class CPPFileStubBuilder extends DefaultStubBuilder {
    @NotNull
    @Override
    protected StubElement createStubForFile(@NotNull PsiFile file) {
        if (file instanceof CPPFile) {
            return new CPPFileStubImpl((CPPFile) file, ((CPPFile) file).getLanguage().getID());
        }
        return super.createStubForFile(file);
    }
}
