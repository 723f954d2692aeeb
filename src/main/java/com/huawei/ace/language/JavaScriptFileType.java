/*
 * Defines the .js file type, bound to the single JavaScriptLanguage instance. The private constructor keeps
 * INSTANCE the only object.
 */
package com.huawei.ace.language;

import com.intellij.openapi.fileTypes.LanguageFileType;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptFileType extends LanguageFileType {
    public static final JavaScriptFileType INSTANCE = new JavaScriptFileType();

    private JavaScriptFileType() {
        super(JavaScriptLanguage.INSTANCE);
    }

    @NotNull
    @Override
    public String getName() {
        return "JavaScript";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "JavaScript language file";
    }

    @NotNull
    @Override
    public String getDefaultExtension() {
        return "js";
    }

    @Nullable
    @Override
    public Icon getIcon() {
        return AceJavaScriptIcons.FILE;
    }
}
