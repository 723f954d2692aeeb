/*
 * Gives the CPPHeaderFile type to files whose names contain no dot and that lie under an include
 * directory of a module SDK whose type extends CishSdkTypeBase, searching all open projects. Every
 * other file gets null, which leaves the decision to other detectors. The SDK set and its include
 * paths are recomputed on every call.
 */
package com.huawei.ideacpp.externals;

import com.huawei.ideacpp.fileTypes.CPPHeaderFile;
import com.huawei.ideacpp.sdk.CishSdkTypeBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.io.ByteSequence;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ExtensionlessHeadersFileTypeDetector implements FileTypeRegistry.FileTypeDetector {
    @Nullable
    public FileType detect(@NotNull VirtualFile file, @NotNull ByteSequence firstBytes, @Nullable CharSequence firstCharsIfText) {
        // Any dot, including a leading one, rules the file out before any project is scanned.
        if (file.getName().contains(".")) {
            return null;
        } else {
            String filePath;
            if ((filePath = file.getCanonicalPath()) == null) {
                return null;
            } else {
                // Collect the C-ish SDKs of all modules in all open projects
                Set<Sdk> sdks = new HashSet();

                // A set makes sure an SDK shared by several modules or projects is queried only
                // once.
                for(Project project: ProjectManager.getInstance().getOpenProjects()) {
                    Module[] modules;
                    int moduleCount = (modules = ModuleManager.getInstance(project).getModules()).length;

                    for(int i = 0; i < moduleCount; ++i) {
                        Sdk sdk;
                        if ((sdk = ModuleRootManager.getInstance(modules[i]).getSdk()) != null &&  sdk.getSdkType() instanceof CishSdkTypeBase) {
                            sdks.add(sdk);
                        }
                    }
                }

                LocalFileSystem fs = LocalFileSystem.getInstance();
                Iterator sdkIterator = sdks.iterator();

                while(sdkIterator.hasNext()) {
                    Sdk sdk = (Sdk)sdkIterator.next();
                    List<String> includeDirs;
                    // getIncludePaths takes the SDK home path, and a null list skips that SDK.
                    if ((includeDirs = ((CishSdkTypeBase)sdk.getSdkType()).getIncludePaths(sdk.getHomePath())) == null) {
                        continue;
                    }

                    Iterator includeDirIterator = includeDirs.iterator();

                    while(includeDirIterator.hasNext()) {
                        String includeDirPath = (String)includeDirIterator.next();
                        VirtualFile virtualFile;
                        String includeDirCanonicalPath;
                        // The include directory must exist in the local file system. Both sides
                        // are canonical paths, so a file reached through a symlinked directory
                        // still matches, and strict=false also accepts a path equal to the
                        // directory.
                        if ((virtualFile = fs.findFileByPath(includeDirPath)) != null && (includeDirCanonicalPath = virtualFile.getCanonicalPath()) != null && FileUtil.isAncestor(includeDirCanonicalPath, filePath, false)) {
                            return CPPHeaderFile.INSTANCE;
                        }
                    }
                }

                // Null is also the result when no open project has a qualifying SDK.
                return null;
            }
        }
    }

    public int getVersion() {
        return 1;
    }
}
