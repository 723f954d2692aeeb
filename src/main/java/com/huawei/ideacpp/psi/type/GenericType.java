/*
 * Stands for a template parameter, identified by its PSI element, that is bound to concrete types
 * during matching and replaced by them during instantiation; that element is the key in both maps.
 */
package com.huawei.ideacpp.psi.type;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.util.Map;

/*!
 * \file GenericType.java
 * \brief 泛型类型
 */
public class GenericType implements CPPType {

    /**
     * The element associated with this generic parameter. This can be
     * a template param or an element within it.
     * 与此泛型参数关联的元素。 这可以是模板 param 或其中的元素。
     */
    private PsiElement element;

    public GenericType(PsiElement element) {
        this.element = element;
    }

    @Override
    public final boolean isEquivalentTo(CPPType other) {
        if (!(other instanceof GenericType)) {
            return false;
        }

        GenericType otherType = (GenericType) other;
        // Equivalence compares the underlying elements through PsiManager, so two GenericType
        // objects for the same parameter match.
        PsiManager instance = PsiManager.getInstance(otherType.element.getProject());
        return instance.areElementsEquivalent(otherType.element, element);
    }

    @Override
    public final boolean matchAndDeduce(CPPType other, Map<PsiElement, CPPType> unboundCallback) {
        // The first match binds the parameter; later matches must be equivalent to that binding.
        // Example: matching T against int and then char stores int, then fails on char.
        if (unboundCallback.containsKey(element)) {
            CPPType instantiated = unboundCallback.get(element);
            return instantiated.isEquivalentTo(other);
        } else {
            unboundCallback.put(element, other);
            return true;
        }
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        CPPType type;
        // An absent key, or a key mapped to null, leaves the parameter unsubstituted.
        if ((type = typeArguments.getOrDefault(element, this)) == null) {
            return this;
        } else {
            return type;
        }
    }

    @Override
    public String toString() {
        if (element instanceof CPPNamedElement && ((CPPNamedElement) element).getCPPName() != null) {
            return ((CPPNamedElement) element).getCPPName().getSimpleName();
        } else {
            return "?";
        }
    }
}
