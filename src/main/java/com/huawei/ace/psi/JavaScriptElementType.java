package com.huawei.ace.psi;

import com.huawei.ace.language.JavaScriptLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Defines element types for JavaScript files.
 */
public class JavaScriptElementType extends IElementType {
    /**
     * Constructs a new JavaScript element type.
     *
     * @param debugName String.
     */
    public JavaScriptElementType(@NotNull @NonNls String debugName) {
        // Every element type built here is registered under JavaScriptLanguage.INSTANCE, so
        // language-based lookups for these nodes resolve to that language.
        super(debugName, JavaScriptLanguage.INSTANCE);
    }
}
