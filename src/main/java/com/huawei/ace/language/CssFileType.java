/*
 * Defines the .css file type, bound to the single CssLanguage instance, with its name, description
 * and icon. The private constructor keeps INSTANCE the only object.
 */
package com.huawei.ace.language;

import com.huawei.ace.util.CssIcons;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssFileType extends LanguageFileType {
    public static final CssFileType INSTANCE = new CssFileType();

    private CssFileType() {
        super(CssLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "Css";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Css language file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "css";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CssIcons.FILE;
    }
}
