package com.huawei.ace.psi;

import com.huawei.ace.language.JavaScriptLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * Token Type value.
 */
public class JavaScriptTokenType extends IElementType {
    /**
     * Constructs a new JavaScript token type.
     *
     * @param debugName String.
     */
    public JavaScriptTokenType(@NotNull @NonNls String debugName) {
        super(debugName, JavaScriptLanguage.INSTANCE);
    }

    @Override
    public String toString() {
        // The prefix separates token types from element types that share a debug name in tree
        // dumps.
        return "JavaScriptTokenType." + super.toString();
    }
}
