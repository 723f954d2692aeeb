package com.huawei.ideacpp.psi.type;

import com.intellij.psi.PsiElement;

import java.util.Map;

/*!
 * \file CPPType.java
 * \brief 类型
 */
public interface CPPType {


    /**
     * 实例化
     */
    CPPType instantiate(Map<PsiElement, CPPType> typeArguments);


    /**
     * 是否与当前类型相同
     */
    boolean isEquivalentTo(CPPType type);


    /**
     * 判断并且设置对应的类型
     */
    default boolean matchAndDeduce(CPPType type, Map<PsiElement, CPPType> unboundCallback) {
        return this.isEquivalentTo(type);
    }

    static boolean matchTypes(CPPType left, CPPType right, Map<PsiElement, CPPType> unboundCallback) {
        if (left instanceof GenericType && right instanceof GenericType) {
            // all generic types are equivalent if both in the match
            return true;
        }

        if ((left instanceof GenericType && right instanceof AutoType) ||
            (right instanceof GenericType && left instanceof AutoType)) {
            // generic types are equivalent with auto
            return true;
        }

        // flip the compare over to the generic type
        if (right instanceof GenericType || right instanceof AutoType) {
            return right.matchAndDeduce(left, unboundCallback);
        }

        if(left == null || right == null){
            return false;
        }

        return left.matchAndDeduce(right, unboundCallback);
    }
}
