/*
 * Stands in as the directory above a HarmonyVirtualFile and carries only a name and the local path
 * above it. It holds no content: both streams throw and contentsToByteArray returns an empty
 * array. getDirectory is the factory that HarmonyVirtualFile.getParent calls, and it splits a path
 * such as "a/b" into the name "b" and the parent path "a".
 */
package com.huawei.editor.file;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.LightVirtualFileBase;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * harmony virtual folder
 */
public class HarmonyVirtualFolder extends LightVirtualFileBase {
    private final Path parentPath;

    /**
     * init harmony virtual folder
     *
     * @param name name
     * @param parentPath parentPath
     */
    public HarmonyVirtualFolder(String name, Path parentPath) {
        // Passes no file type and a modification stamp of -1.
        super(name, null, -1L);
        this.parentPath = parentPath;
    }

    /**
     * get parent path
     *
     * @return Path
     */
    public Path getParentPath() {
        return parentPath;
    }

    /**
     * get output stream
     *
     * @param requestor requestor
     * @param newModificationStamp newModificationStamp
     * @param newTimeStamp newTimeStamp
     * @return OutputStream
     * @throws IOException IOException
     */
    @NotNull
    @Override
    public OutputStream getOutputStream(Object requestor, long newModificationStamp, long newTimeStamp) throws IOException {
        throw new IOException();
    }

    /**
     * get input stream
     *
     * @return InputStream
     * @throws IOException IOException
     */
    @Override
    public InputStream getInputStream() throws IOException {
        throw new IOException();
    }

    /**
     * contents to byte array
     *
     * @return byte array
     * @throws IOException IOException
     */
    @NotNull
    @Override
    public byte[] contentsToByteArray() throws IOException {
        return new byte[0];
    }

    /**
     * get parent
     *
     * @return VirtualFile
     */
    @Override
    public VirtualFile getParent() {
        // Relies on the base class and does not build a folder from parentPath; callers that need
        // the level above use getParentPath.
        return super.getParent();
    }

    /**
     * get directory
     *
     * @param path path
     * @return VirtualFile
     */
    public static VirtualFile getDirectory(Path path) {
        // Returns null for a null path or for one with no name element, such as a root, and makes
        // a new instance on every call.
        if (path == null) {
            return null;
        }

        Path file = path.getFileName();
        if (file == null) {
            return null;
        }

        return new HarmonyVirtualFolder(file.toString(), path.getParent());
    }
}
