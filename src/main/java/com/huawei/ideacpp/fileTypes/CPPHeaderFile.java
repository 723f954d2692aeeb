/*
 * Describes C++ header files: one shared instance binds the C++ language to the name, description,
 * default extension "hpp" and the fallback icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPHeaderFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CPPHeaderFile INSTANCE = new CPPHeaderFile();

    private CPPHeaderFile() {
        super(CPPLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "C++ header";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "C++ header file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "hpp";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.fallbackIcon;
    }
}
