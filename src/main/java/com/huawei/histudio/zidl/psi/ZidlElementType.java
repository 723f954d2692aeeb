/*
 * Element type bound to the Zidl language; its debug name identifies it in PSI tree dumps.
 */
package com.huawei.histudio.zidl.psi;

import com.huawei.histudio.zidl.ZidlLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class ZidlElementType extends IElementType {
    public ZidlElementType(@NotNull final String debugName) {
        super(debugName, ZidlLanguage.INSTANCE);
    }
}
