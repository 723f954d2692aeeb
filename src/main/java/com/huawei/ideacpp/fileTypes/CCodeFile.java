/*
 * Describes C code files: one shared instance binds the C language to the name, description,
 * default extension "c" and the C icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CLanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCodeFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CCodeFile INSTANCE = new CCodeFile();

    private CCodeFile() {
        super(CLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "C code";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "C code file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "c";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.cIcon;
    }
}
