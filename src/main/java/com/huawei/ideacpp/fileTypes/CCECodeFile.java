/*
 * Describes CCE code files: one shared instance binds the CCE language to the name, description,
 * default extension "cce" and the C++ icon returned below.
 */
package com.huawei.ideacpp.fileTypes;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.language.CCELanguage;
import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CCECodeFile extends LanguageFileType {
    /**
     * The private constructor makes this the only instance.
     */
    public static final CCECodeFile INSTANCE = new CCECodeFile();

    private CCECodeFile() {
        super(CCELanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "CCE code";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "CCE code file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "cce";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return CPPIcons.cppIcon;
    }
}
