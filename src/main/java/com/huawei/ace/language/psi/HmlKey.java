package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Key of an object literal entry; exactly one of the two getters is expected to return non-null.
 */
public interface HmlKey extends PsiElement {

    @Nullable
    HmlIdentifierName getIdentifierName();

    @Nullable
    HmlStringLiteral getStringLiteral();

}
