/*
 * Presents a parsed property node of the CSS tree as a PSI element. It exposes every direct
 * CssFunction child and an optional single property value list. accept sends a CssVisitor to
 * visitProperty and any other visitor to the base class. The getters search the children on every
 * call, so they reflect the tree as it is now. Null arguments, or a null function list, reach
 * $$$reportNull$$$0, which throws with a message naming the parameter or method.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.CssFunction;
import com.huawei.ace.language.psi.CssProperty;
import com.huawei.ace.language.psi.CssPropertyValueList;
import com.huawei.ace.language.psi.CssVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CssPropertyImpl extends ASTWrapperPsiElement implements CssProperty {

    /**
     * The node is passed to the base class before the null test, since super(node) must come
     * first; index 0 reports it.
     */
    public CssPropertyImpl(@NotNull ASTNode node) {
        super(node);
        if (node == null) {
            $$$reportNull$$$0(0);
        }
    }

    public void accept(@NotNull CssVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(1);
        }
        visitor.visitProperty(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }
        // visitProperty is only on CssVisitor; other visitors keep base-class behaviour.
        if (visitor instanceof CssVisitor) {
            accept((CssVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<CssFunction> getFunctionList() {
        // Collects functions that are direct children only, in document order. A function nested
        // inside the value list is not included, and none found gives an empty list.
        List<CssFunction> result = PsiTreeUtil.getChildrenOfTypeAsList(this, CssFunction.class);
        if (result == null) {
            $$$reportNull$$$0(3);
        }
        return result;
    }

    @Override
    @Nullable
    public CssPropertyValueList getPropertyValueList() {
        // Returns the first direct value-list child, or null when the property has no value list.
        return findChildByClass(CssPropertyValueList.class);
    }

    private static void $$$reportNull$$$0(int n) {
        String string;
        Object[] objectArray;
        RuntimeException runtimeException;
        switch (n) {
            default: {
                string = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
            }
            case 3: {
                string = "@NotNull method %s.%s must not return null";
                break;
            }
        }
        switch (n) {
            default: {
                objectArray = new Object[3];
                break;
            }
            // The return template has two %s (class, method), so only two slots are filled.
            case 3: {
                objectArray = new Object[2];
            }
        }
        switch (n) {
            case 1: 
            case 2: {
                objectArray[0] = "visitor";
                break;
            }
            case 3: {
                objectArray[0] = "com/huawei/ace/language/psi/impl/CssPropertyImpl";
                break;
            }
            default: {
                objectArray[0] = "node";
                break;
            }
        }
        switch (n) {
            default: {
                objectArray[1] = "com/huawei/ace/language/psi/impl/CssPropertyImpl";
                break;
            }
            case 3: {
                objectArray[1] = "getFunctionList";
                break;
            }
        }
        switch (n) {
            case 1: 
            case 2: {
                objectArray[2] = "accept";
                break;
            }
            case 3: {
                break;
            }
            default: {
                objectArray[2] = "<init>";
            }
        }
        String string2 = String.format(string, objectArray);
        switch (n) {
            default: {
                runtimeException = new IllegalArgumentException(string2);
                break;
            }
            case 3: {
                runtimeException = new IllegalStateException(string2);
            }
        }
        throw runtimeException;
    }
}
