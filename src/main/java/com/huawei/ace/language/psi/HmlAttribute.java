/*
 * PSI node for an attribute with an optional assignment child and an optional event child.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public interface HmlAttribute extends PsiElement {

    @Nullable
    HmlAssignment getAssignment();

    @Nullable
    HmlEvent getEvent();

}
