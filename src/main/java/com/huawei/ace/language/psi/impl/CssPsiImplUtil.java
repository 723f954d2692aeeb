/*
 * Static helpers that give CSS PSI elements their name, text offset, name identifier and
 * references. Each helper takes the element it works on as its first parameter.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssSelectorList;
import com.huawei.ace.language.psi.CssTypes;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;

public class CssPsiImplUtil {
    /**
     * Uses the node's absolute start offset in the file, so a node starting at 40 reports 41.
     */
    public static int getTextOffset(PsiNameIdentifierOwner element) {
        ASTNode identifierNode = element.getNode();
        // skip the one-character selector prefix
        return identifierNode.getStartOffset() + 1;
    }

    /**
     * Strips only the first '.' or '#', wherever it occurs. For example, ".title" gives "title",
     * and text with neither character comes back unchanged.
     */
    public static String getName(PsiNameIdentifierOwner element) {
        return element.getText().replaceFirst("[.#]", "");
    }

    public static PsiElement setName(PsiNameIdentifierOwner element, String newName) {
        return element;
    }

    public static PsiElement getNameIdentifier(PsiNameIdentifierOwner element) {
        // Looks only at direct children and takes the first IDENTIFIER node; the method returns
        // null when there is none.
        ASTNode keyNode = element.getNode().findChildByType(CssTypes.IDENTIFIER);
        if (keyNode != null) {
            return keyNode.getPsi();
        } else {
            return null;
        }
    }

    /**
     * Delegates entirely to the platform registry, so the result depends on which reference
     * providers are registered for this element.
     */
    public static PsiReference[] getReferences(CssSelectorList element) {
        return ReferenceProvidersRegistry.getReferencesFromProviders(element);
    }
}
