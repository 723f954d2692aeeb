/*
 * Defines the .hml file type, bound to the single HmlLanguage instance, with its name, description
 * and icon. The private constructor keeps INSTANCE the only object.
 */
package com.huawei.ace.language;

import com.huawei.ace.util.HmlIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HmlFileType extends LanguageFileType {
    public static final HmlFileType INSTANCE = new HmlFileType();

    private HmlFileType() {
        super(HmlLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Hml";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Hml language file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        // Given without the leading dot, as the platform expects.
        return "hml";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return HmlIcons.FILE;
    }
}
