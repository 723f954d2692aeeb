/*
 * Wraps an in-memory byte array as a light virtual file placed at a local path, so content taken
 * from a Harmony package can be shown in the IDE. create splits the path into a file name and a
 * parent path, and getParent turns that parent into a HarmonyVirtualFolder.
 */
package com.huawei.editor.file;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.testFramework.BinaryLightVirtualFile;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * harmony virtual file
 */
public class HarmonyVirtualFile extends BinaryLightVirtualFile {
    private final Path parentPath;

    /**
     * init harmony virtual file
     *
     * @param name name
     * @param content content
     * @param parentPath parentPath
     */
    public HarmonyVirtualFile(String name, @NotNull byte[] content, Path parentPath) {
        super(name, content);
        this.parentPath = parentPath;
    }

    /**
     * get parent
     *
     * @return VirtualFile
     */
    @Override
    public VirtualFile getParent() {
        // A new folder object is built from the stored path on every call.
        return HarmonyVirtualFolder.getDirectory(parentPath);
    }

    /**
     * create harmony virtual file
     *
     * @param path path
     * @param content content
     * @return HarmonyVirtualFile
     */
    public static HarmonyVirtualFile create(Path path, byte[] content) {
        if (path == null) {
            return null;
        }

        // A path with no name element, such as a root, yields null rather than a file.
        Path file = path.getFileName();
        if (file == null) {
            return null;
        }

        return new HarmonyVirtualFile(file.toString(), content, path.getParent());
    }
}
