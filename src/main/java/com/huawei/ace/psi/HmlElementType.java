/*
 * Element type for Hml PSI nodes, bound to HmlLanguage.INSTANCE under the given debug name.
 */
package com.huawei.ace.psi;

import com.huawei.ace.language.HmlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class HmlElementType extends IElementType {
    public HmlElementType(@NonNls @NotNull String debugName) {
        super(debugName, HmlLanguage.INSTANCE);
    }
}
