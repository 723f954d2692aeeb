/*
 * Gives a floating literal its built-in type from its suffix: f means float, l means long double,
 * and anything else defaults to double.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPFloatConstant;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CPPFloatConstantMixin extends ASTWrapperPsiElement implements CPPFloatConstant {

    public CPPFloatConstantMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public @Nullable CPPType getType() {
        // Lowercasing lets the F and L suffixes match as well.
        String value = getText().toLowerCase();

        if (endsWithDigitSuffix(value, "f")) return BuiltinType.FLOAT;
        if (endsWithDigitSuffix(value, "l")) return BuiltinType.LONG_DOUBLE;
        return BuiltinType.DOUBLE;
    }

    private static boolean endsWithDigitSuffix(String value, String f) {
        // The character before the suffix must be a digit or a dot, so 1.5f is float and 2.l is
        // long double.
        return value.endsWith(f) && (Character.isDigit(value.charAt(value.length() - 2))
                || value.charAt(value.length() - 2) == '.');
    }
}
