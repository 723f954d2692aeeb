/*
 * Lets an operator expression find out whether it calls an operator function and what that call
 * returns. isOverloaded inspects the operand types, and getOverloadedReturnType follows the node's
 * reference to the function. getOverloadedOperator maps an operator function name back to its
 * symbol through the shared OPERATORS set.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 可被重载的运算符表达式
 */
public interface OverloadableOperator extends CPPPsiElement {
    /**
     * 可重载的运算符
     */
    Set<String> OPERATORS = new HashSet<>(Arrays.asList(
            "+", "-", "*", "/", "%", "^", "&", "|", "~", "!", "=", "<", ">", "+=", "-=", "*=", "/=", "%=", "^=", "&=",
            "|=", "<<", ">>", ">>=", "<<=", "==", "!=", "<=", ">=", "&&", "||", "++", "--", ",", "->*", "->", "()",
            "[]", "new", "delete", "new[]", "delete[]"));

    /**
     * @return 运算对象，左边的在前
     */
    @NotNull
    PsiElement[] getArguments();

    /**
     * @return 运算符函数的名字，如"operator+"
     */
    @Nullable
    CPPName getCPPName();

    /**
     * @return 是否有运算对象是类类型，即要调用运算符函数
     */
    default boolean isOverloaded() {
        // Operands are checked in turn, and a single operand of StructType is enough to return
        // true; operands that are not CPPPsiElement are skipped.
        for (PsiElement argument : getArguments()) {
            if (argument instanceof CPPPsiElement && ((CPPPsiElement) argument).getType() instanceof StructType) {
                return true;
            }
        }
        // With no operands, or no operand of StructType, the expression is treated as not
        // overloaded.
        return false;
    }

    /**
     * @return 解析到的运算符函数的返回类型
     */
    @Nullable
    default CPPType getOverloadedReturnType() {
        // A missing reference skips resolve and goes straight to the type-based fallback below.
        PsiReference reference = getReference();
        PsiElement target = reference == null ? null : reference.resolve();
        // A resolved function-like declaration gives its declared return type directly, and that
        // type may itself be null.
        if (target instanceof Functionish) {
            return ((Functionish) target).getReturnType();
        }
        // Otherwise the reference's type is used: only a FunctionType gives its return type, and
        // anything else gives null.
        CPPType type = TypeProvider.getTypeOfReference(reference);
        return type instanceof FunctionType ? ((FunctionType) type).getReturnType() : null;
    }

    /**
     * @return 运算符是否只能由成员函数重载（赋值和下标表达式覆盖为true）
     */
    default boolean isOperatorOverloadable() {
        return false;
    }

    /**
     * @param name 函数名，如"operator+="
     * @return 名字所指的可重载运算符，如"+="；不是运算符函数名时为null
     */
    @Nullable
    static String getOverloadedOperator(@Nullable String name) {
        // A null name, or one without the operator prefix, is rejected early; a name such as
        // "operatorfoo" passes this check and then fails the set lookup.
        if (name == null || !name.startsWith("operator")) {
            return null;
        }
        // Spaces are removed so that spaced spellings match the set: "operator +=" gives "+=", and
        // "operator new []" gives "new[]".
        String operator = name.substring("operator".length()).replace(" ", "");
        // Names for operators not in the set, such as the conversion "operator int", give null.
        return OPERATORS.contains(operator) ? operator : null;
    }
}
