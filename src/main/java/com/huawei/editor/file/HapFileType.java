/*
 * Describes the Harmony .hap module package to the IntelliJ Platform as a binary, read-only file
 * type with a fixed name, description, default extension and icon. Every method returns a
 * constant, so the one shared INSTANCE serves all callers wherever the platform matches a file by
 * extension.
 */
package com.huawei.editor.file;

import com.huawei.common.icon.HarmonyIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * hap file type
 */
public class HapFileType implements FileType {
    /**
     * Single shared instance, since the class has no state and every getter returns a constant
     * value.
     */
    public static final HapFileType INSTANCE = new HapFileType();

    /**
     * get name
     *
     * @return String
     */
    @NotNull
    @Override
    public String getName() {
        return "HAP";
    }

    /**
     * get description
     *
     * @return String
     */
    @NotNull
    @Override
    public String getDescription() {
        return "Harmony Module Package";
    }

    /**
     * get default extension
     *
     * @return String
     */
    @NotNull
    @Override
    public String getDefaultExtension() {
        return "hap";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return HarmonyIcons.HARMONY_HAP;
    }

    /**
     * is binary
     *
     * @return boolean
     */
    @Override
    public boolean isBinary() {
        // Reporting binary content keeps the platform from opening the module package as editable
        // text.
        return true;
    }

    /**
     * is read only
     *
     * @return boolean
     */
    @Override
    public boolean isReadOnly() {
        // Read-only, so the IDE offers no editing of the package in place.
        return true;
    }

    /**
     * get char set
     *
     * @param file file
     * @param content content
     * @return String
     */
    @Nullable
    @Override
    public String getCharset(@NotNull VirtualFile file, @NotNull byte[] content) {
        return "";
    }
}
