/*
 * Describes headers shared by C and C++: one shared instance binds the C++ language to the name,
 * description, default extension "h" and the header icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CHeaderFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CHeaderFile INSTANCE = new CHeaderFile();

    private CHeaderFile() {
        super(CPPLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "C/C++ header";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "C or C++ header file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "h";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.headerIcon;
    }
}
