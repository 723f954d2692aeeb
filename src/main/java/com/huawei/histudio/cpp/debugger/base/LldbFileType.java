/*
 * Defines a read-only LLDB command file type bound to LldbLanguage, with a fixed name, description
 * and extension and no icon.
 */
package com.huawei.histudio.cpp.debugger.base;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Language file type for LLDB
 */
public class LldbFileType extends LanguageFileType {
    static {
        // Runs once when the class is initialized; the new instance is not kept anywhere.
        new LldbFileType();
    }

    public LldbFileType() {
        super(LldbLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "LldbCommands";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "LldbCommands";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "LldbCommandsFileTypeExtension";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return null;
    }

    @Override
    public boolean isReadOnly() {
        // True, so files of this type are treated as not editable.
        return true;
    }
}
