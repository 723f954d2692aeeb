/*
 * Presents a parsed property-value-list node of the CSS tree as a PSI element holding a sequence
 * of property values. accept sends a CssVisitor to visitPropertyValueList and any other visitor to
 * the base class. getPropertyValueList gathers the direct CssPropertyValue children. Null
 * arguments or a null list reach $$$reportNull$$$0, which formats a message and throws.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssPropertyValue;
import com.huawei.ace.language.psi.CssPropertyValueList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CssPropertyValueListImpl extends ASTWrapperPsiElement implements CssPropertyValueList {
    /**
     * The null check follows super(node) because the base call must come first; index 0 reports a
     * null node.
     */
    public CssPropertyValueListImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null)
            $$$reportNull$$$0(0);
    }

    public void accept(@NotNull CssVisitor visitor) {
        if (visitor == null)
            $$$reportNull$$$0(1);
        visitor.visitPropertyValueList(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null)
            $$$reportNull$$$0(2);
        // Only CssVisitor has visitPropertyValueList; other visitors fall through to the base
        // class.
        if (visitor instanceof CssVisitor) {
            accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public List<CssPropertyValue> getPropertyValueList() {
        // Direct children only, in source order; a list with no values gives an empty list.
        List<CssPropertyValue> result = PsiTreeUtil.getChildrenOfTypeAsList(this, CssPropertyValue.class);
        if (result == null)
            $$$reportNull$$$0(3);
        return result;
    }

    private static void $$$reportNull$$$0(int n) {
        String string2;
        String string;
        Object[] objectArray;
        switch (n) {
            default:
                string2 = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            case 3:
                string2 = "@NotNull method %s.%s must not return null";
                break;
        }
        switch (n) {
            default:
                objectArray = new Object[3];
                break;
            case 3:
                objectArray = new Object[2];
                break;
        }
        switch (n) {
            default:
                string = "node";
                break;
            case 1:
            case 2:
                string = "visitor";
                break;
            case 3:
                string = "com/huawei/ace/language/psi/impl/CssPropertyValueListImpl";
                break;
        }
        objectArray[0] = string;
        switch (n) {
            default:
                string = "com/huawei/ace/language/psi/impl/CssPropertyValueListImpl";
                break;
            case 3:
                string = "getPropertyValueList";
                break;
        }
        objectArray[1] = string;
        switch (n) {
            default:
                objectArray[2] = "<init>";
                break;
            case 1:
            case 2:
                objectArray[2] = "accept";
                break;
            // Case 3 leaves index 2 unset because its array holds only two entries.
            case 3:
                break;
        }
        string = String.format(string2, objectArray);
        // The default branch throws IllegalArgumentException at once; only case 3 breaks out and
        // reaches the IllegalStateException below.
        switch (n) {
            default:
                throw new IllegalArgumentException(string);
            case 3:
                break;
        }
        throw new IllegalStateException(string);
    }
}
