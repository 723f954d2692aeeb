/*
 * Colours C++ type names with the type-name text attributes. A named-type element is coloured
 * directly, while an ambiguous element colours only those of its alternatives that resolve to
 * types. Both paths go through one helper.
 */
package com.huawei.ideacpp.highlighter;

import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.query.Ambiguous;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * 类名的高亮
 */
public class TypeNameHighlighter implements Annotator {
    /**
     * 高亮
     *
     * @param element 需要高亮操作的节点
     * @param holder 需要置入的注释持有者
     */
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // A named type is coloured whole and needs no further checks, so the method returns here.
        if (element instanceof CPPNamedType) {
            highlightAsType(element, holder);
            return;
        }
        // For an ambiguous element, only the alternatives it reports as types are coloured; if
        // none resolve to types, nothing is annotated.
        if (element instanceof Ambiguous) {
            for (CPPPsiElement typeElement : ((Ambiguous)element).getElementsResolvingToTypes()) {
                highlightAsType(typeElement, holder);
            }
        }
    }

    /**
     * 高亮类名
     *
     * @param element 类名节点
     * @param holder 注释持有者
     */
    private static void highlightAsType(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        // An info annotation with a null message changes only how the text looks and adds no
        // tooltip text.
        holder.createInfoAnnotation(element, null).setTextAttributes(CPPHighlighter.typeName);
    }
}
