package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPPpDirective;
import com.intellij.psi.stubs.PsiFileStub;

import java.util.List;

/**
 * This interface declares the contract that the stub element of the entire file needs to follow.
 */
public interface CPPFileStub extends PsiFileStub<CPPFile> {
    /**
     * @return the IntelliJ language ID of the file.
     */
    String getLanguage();

    /**
     * @return stubs for preprocessor directives in the file.
     */
    List<CPPPpDirective> getPPDirectiveStubs();
}
