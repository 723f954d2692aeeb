/*
 * Describes CCE header files: one shared instance binds the CCE language to the name, description,
 * default extension "hh" and the fallback icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CCELanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCEHeaderFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CCEHeaderFile INSTANCE = new CCEHeaderFile();

    private CCEHeaderFile() {
        super(CCELanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "CCE header";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "CCE header file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "hh";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.fallbackIcon;
    }
}
