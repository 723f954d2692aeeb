package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Opening tag of an element, with its attributes in source order.
 */
public interface HmlStartTag extends PsiElement {

    @NotNull
    List<HmlAttribute> getAttributeList();

}
