/*
 * Common base for the language's stub element types. It ties each type to CPPLanguage and provides
 * isInCacheDirectory, which indexStub implementations call so that elements from the preprocessed
 * header cache add no index entries.
 */
package com.huawei.ideacpp.psi.stub;

import com.huawei.ideacpp.externals.PreprocessedHeaderCacheComponent;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.testFramework.LightVirtualFile;

import org.jetbrains.annotations.NotNull;

public abstract class CPPStubElementType<StubT extends StubElement, PsiT extends PsiElement>
    extends IStubElementType<StubT, PsiT> {
    public CPPStubElementType(@NotNull String debugName) {
        super(debugName, CPPLanguage.INSTANCE);
    }

    /**
     * 判断当前 psi 是否来自预编译头缓存文件，是则返回 true，不是则返回 false
     */
    protected static boolean isInCacheDirectory(StubElement psi) {
        FileViewProvider viewProvider = psi.getPsi().getContainingFile().getViewProvider();
        // Only in-memory LightVirtualFiles that wrap an original file count as cache copies;
        // ordinary files return false here.
        if (!(viewProvider.getVirtualFile() instanceof LightVirtualFile)) {
            return false;
        }

        LightVirtualFile lightVirtualFile = (LightVirtualFile) viewProvider.getVirtualFile();
        VirtualFile originalFile = lightVirtualFile.getOriginalFile();
        if (originalFile == null) {
            return false;
        }

        PreprocessedHeaderCacheComponent cacheComponent = ServiceManager.getService(
            PreprocessedHeaderCacheComponent.class);
        String cacheDirectory = cacheComponent.getCacheDirectory();
        VirtualFile parent = originalFile.getParent();
        if (parent == null) {
            return false;
        }
        // Compares only the original file's direct parent, so a file in a subdirectory of the
        // cache directory gives false.
        return cacheDirectory.equals(parent.getCanonicalPath());
    }
}
