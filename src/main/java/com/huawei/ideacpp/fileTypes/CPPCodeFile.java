/*
 * Describes C++ code files: one shared instance binds the C++ language to the name, description,
 * default extension "cpp" and the C++ icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CPPLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPCodeFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CPPCodeFile INSTANCE = new CPPCodeFile();

    private CPPCodeFile() {
        super(CPPLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "C++ code";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "C++ code file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "cpp";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.cppIcon;
    }
}
