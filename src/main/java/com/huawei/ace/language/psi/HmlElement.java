/*
 * PSI node for a markup element. The start tag is never null, while the end tag may be null.
 * Nested elements, tags, text and braced expressions each come back as a separate non-null list,
 * empty when there are none.
 */
package com.huawei.ace.language.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HmlElement extends PsiElement {

    @NotNull
    List<HmlBracedExpression> getBracedExpressionList();

    @NotNull
    List<HmlElement> getElementList();

    @Nullable
    HmlEndTag getEndTag();

    @NotNull
    HmlStartTag getStartTag();

    @NotNull
    List<HmlTag> getTagList();

    @NotNull
    List<HmlText> getTextList();

}
