/*
 * Token type for Hml, bound to HmlLanguage. toString adds a prefix to the debug name, so a token
 * named X prints as HmlTokenType.X.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.HmlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HmlTokenType extends IElementType {
    public HmlTokenType(@NotNull @NonNls String debugName) {
        super(debugName, HmlLanguage.INSTANCE);
    }

    @Override
    public String toString() {
        return "HmlTokenType." + super.toString();
    }
}
