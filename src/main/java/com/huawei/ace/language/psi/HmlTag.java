package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Self-closing tag with its attributes in source order.
 */
public interface HmlTag extends PsiElement {

    @NotNull
    List<HmlAttribute> getAttributeList();

}
