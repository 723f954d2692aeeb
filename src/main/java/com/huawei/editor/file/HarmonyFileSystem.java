/*
 * Exposes Harmony .app archives as browsable trees under the harmonyPackage protocol by reusing
 * the platform's archive file system machinery. Paths take the form archivePath!/entryPath, and
 * composeRootPath, extractRootPath and extractLocalPath convert between the archive's own local
 * path and that root form. getHandler opens an archive with a JarHandler, so its entries are read
 * as zip content. Lookup and refresh calls are handed to VfsImplUtil together with this file
 * system, which depends on those conversions and on isCorrectFileType to decide which files it
 * serves.
 */
package com.huawei.editor.file;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.openapi.vfs.impl.ArchiveHandler;
import com.intellij.openapi.vfs.impl.jar.JarHandler;
import com.intellij.openapi.vfs.newvfs.ArchiveFileSystem;
import com.intellij.openapi.vfs.newvfs.VfsImplUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * harmony package file system
 */
public class HarmonyFileSystem extends ArchiveFileSystem {
    /**
     * When the file extension is one of them
     * Use this file system
     */
    public static final Set<String> HARMONY_SUPPORT_EXTENSIONS = Collections.unmodifiableSet(new HashSet<String>() {
        private static final long serialVersionUID = -448704990795109624L;

        {
            // Only app is listed, so .hap and .har files are not opened through this file system.
            add("app");
        }
    });

    private static final String HARMONY_PACKAGE_PROTOCOL = "harmonyPackage";

    private static final String HARMONY_PACKAGE_SEPARATOR = "!/";

    /**
     * get instance
     *
     * @return HarmonyFileSystem
     */
    public static HarmonyFileSystem getInstance() {
        // Returns null when nothing is registered under the protocol, and throws
        // ClassCastException when a different kind of file system holds it.
        VirtualFileSystem fileSystem = VirtualFileManager.getInstance().getFileSystem(HARMONY_PACKAGE_PROTOCOL);
        if (fileSystem == null) {
            return null;
        } else {
            if (fileSystem instanceof HarmonyFileSystem) {
                return (HarmonyFileSystem) fileSystem;
            } else {
                throw new ClassCastException("cannot cast to HarmonyFileSystem");
            }
        }
    }

    /**
     * extract local path
     *
     * @param rootPath rootPath
     * @return String
     */
    @NotNull
    @Override
    protected String extractLocalPath(@NotNull String rootPath) {
        // Reverses composeRootPath: "/p/a.app!/" becomes "/p/a.app", while a path without the
        // trailing separator comes back unchanged.
        return StringUtil.trimEnd(rootPath, HARMONY_PACKAGE_SEPARATOR);
    }

    /**
     * compose root path
     *
     * @param localPath localPath
     * @return String
     */
    @NotNull
    @Override
    protected String composeRootPath(@NotNull String localPath) {
        return localPath + HARMONY_PACKAGE_SEPARATOR;
    }

    /**
     * get handler
     *
     * @param entryFile entryFile
     * @return ArchiveHandler
     */
    @NotNull
    @Override
    protected ArchiveHandler getHandler(@NotNull VirtualFile entryFile) {
        // VfsImplUtil obtains the handler for this archive and creates a JarHandler when one is
        // needed, so the package is read as a zip.
        return VfsImplUtil.getHandler(this, entryFile, JarHandler::new);
    }

    @Nullable
    @Override
    public VirtualFile findFileByPathIfCached(@NotNull String path) {
        return VfsImplUtil.findFileByPathIfCached(this, path);
    }

    /**
     * extract root path
     *
     * @param path path
     * @return String
     */
    @NotNull
    @Override
    protected String extractRootPath(@NotNull String path) {
        if (path == null) {
            return null;
        }

        // Cuts after the first separator and keeps it, so "/p/a.app!/res/x.png" yields the root
        // "/p/a.app!/".
        int separatorIndex = path.indexOf(HARMONY_PACKAGE_SEPARATOR);
        assert separatorIndex >= 0 : "Path passed to AppFileSystem must have app separator " + HARMONY_PACKAGE_SEPARATOR + " " + path;
        return path.substring(0, separatorIndex + HARMONY_PACKAGE_SEPARATOR.length());
    }

    /**
     * get protocol
     *
     * @return String
     */
    @NotNull
    @Override
    public String getProtocol() {
        return HARMONY_PACKAGE_PROTOCOL;
    }

    @Nullable
    @Override
    public VirtualFile findFileByPath(@NotNull String path) {
        return VfsImplUtil.findFileByPath(this, path);
    }

    @Override
    public void refresh(boolean asynchronous) {
        VfsImplUtil.refresh(this, asynchronous);
    }

    @Nullable
    @Override
    public VirtualFile refreshAndFindFileByPath(@NotNull String path) {
        return VfsImplUtil.refreshAndFindFileByPath(this, path);
    }

    /**
     * filter support file type
     *
     * @param virtualFile virtualFile
     * @return boolean
     */
    @Override
    protected boolean isCorrectFileType(@NotNull VirtualFile virtualFile) {
        // Decides which local files are accepted as archive roots by checking their extension
        // against HARMONY_SUPPORT_EXTENSIONS.
        return virtualFile == null ? Boolean.FALSE : HARMONY_SUPPORT_EXTENSIONS.contains(virtualFile.getExtension());
    }
}
