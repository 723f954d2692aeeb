/*
 * PSI view of a comment node, with its line comment and block comment children, either of which
 * may be absent.
 */
package com.huawei.histudio.zidl.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface ZidlComment extends PsiElement {
    @Nullable
    PsiElement getLinecomment();

    @Nullable
    PsiElement getBlockComment();
}
