package com.huawei.ideacpp.externals;

import com.huawei.ideacpp.sdk.CishSdkTypeBase;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.Service;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;

import org.apache.commons.codec.digest.DigestUtils;
import org.jetbrains.annotations.Nullable;

@Service
public final class PreprocessedHeaderCacheComponent {
    private final String cacheDirectory;

    public PreprocessedHeaderCacheComponent() {
        this.cacheDirectory = PathManager.getSystemPath() + File.separator + "c-header-cache";
        //noinspection ResultOfMethodCallIgnored
        new File(cacheDirectory).mkdir();
    }

    public String getCacheDirectory() {
        return cacheDirectory;
    }

    @Nullable
    public String getPreprocessedHeaderPath(Sdk sdk, String includePath) {
        final SdkTypeId sdkType = sdk.getSdkType();
        if (!(sdkType instanceof CishSdkTypeBase)) {
            return null;
        }

        final VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(includePath);
        if (virtualFile == null) {
            return null;
        }
        String fileExtension = virtualFile.getExtension();
        String compilerPath = ((CishSdkTypeBase) sdkType).findCompiler(sdk.getHomePath());

        String path = cacheDirectory
                + File.separator
                + DigestUtils.sha1Hex(compilerPath + '\u0001' + includePath)
                + '.'
                + (fileExtension != null ? fileExtension : "h");
        if (new File(path).exists()) {
            return path;
        }

        ((CishSdkTypeBase) sdkType).preprocessToFile(sdk.getHomePath(), includePath, path);
        return new File(path).exists() ? path : null;
    }
}
