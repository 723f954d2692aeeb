/*
 * Describes the Harmony .app package to the IntelliJ Platform as a binary, read-only file type
 * with a fixed name, description, default extension and icon. Every method returns a constant, so
 * the one shared INSTANCE serves all callers, and the platform reads these getters when it matches
 * a file by extension and decides how to show it.
 */
package com.huawei.editor.file;

import com.huawei.common.icon.HarmonyIcons;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * app file type
 */
public class AppFileType implements FileType {
    /**
     * Single shared instance, since the class has no state and every getter returns a constant
     * value.
     */
    public static final AppFileType INSTANCE = new AppFileType();

    /**
     * get name
     *
     * @return String
     */
    @NotNull
    @Override
    public String getName() {
        return "APP";
    }

    /**
     * get description
     *
     * @return String
     */
    @NotNull
    @Override
    public String getDescription() {
        return "Harmony Application Package";
    }

    /**
     * get default extension
     *
     * @return String
     */
    @NotNull
    @Override
    public String getDefaultExtension() {
        return "app";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return HarmonyIcons.HARMONY_APP;
    }

    /**
     * is binary
     *
     * @return boolean
     */
    @Override
    public boolean isBinary() {
        // Reporting binary content keeps the platform from opening the package as editable text.
        return true;
    }

    /**
     * is read only
     *
     * @return boolean
     */
    @Override
    public boolean isReadOnly() {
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
