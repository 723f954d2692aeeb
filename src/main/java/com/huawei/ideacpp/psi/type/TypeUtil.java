package com.huawei.ideacpp.psi.type;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.psi.CPPPsiElement;

/*!
 * \file TypeUtil.java
 * \brief 类型
 */
public class TypeUtil {

    public static CPPType commonArithmeticType(CPPType left, CPPType right) {

        // if either are long double, return that
        if (left instanceof BuiltinType && right instanceof BuiltinType) {
            if(((BuiltinType) left).isLongDouble() || ((BuiltinType) right).isLongDouble()){
                return BuiltinType.LONG_DOUBLE;
            } else if(((BuiltinType) left).isDouble() || ((BuiltinType) right).isDouble()){
                return BuiltinType.DOUBLE;
            } else if(((BuiltinType) left).isFloat() || ((BuiltinType) right).isFloat()){
                return BuiltinType.FLOAT;
            } else {
                return usualArithmeticConversion(((BuiltinType) left), (BuiltinType) right);
            }
        }
        return null;
    }

    public static CPPType commonIntegerType(CPPType left, CPPType right) {

        // floating point operands have no common integer type
        if (left instanceof BuiltinType && right instanceof BuiltinType) {
            if(((BuiltinType) left).isFloatingPoint() || ((BuiltinType) right).isFloatingPoint()){
                return null;
            } else {
                return usualArithmeticConversion(((BuiltinType) left), (BuiltinType) right);
            }
        }

        return null;
    }

    /**
     * The usual arithmetic conversions are a set of rules governing conversion between
     * types in C and C++.
     */
    private static CPPType usualArithmeticConversion(BuiltinType unpromotedLeft, BuiltinType unpromotedRight) {
        // 1. integer promotion
        BuiltinType left = unpromotedLeft.promote();
        BuiltinType right = unpromotedRight.promote();
        int leftRank = left.getIntegerRank();
        boolean leftUnsigned = left.isUnsigned();
        int rightRank = right.getIntegerRank();
        boolean rightUnsigned = right.isUnsigned();

        // 2. They are both signed or unsigned
        if (leftUnsigned == rightUnsigned) {
            // Either select the one with the higher rank
            if(leftRank > rightRank) {
                return left;
            } else {
                return right;
            }
        } else {
            // or select the signed one if its rank is higher
            BuiltinType unsigned, signed;
            if(leftUnsigned) {
                unsigned = left;
                signed = right;
            } else {
                unsigned = right;
                signed = left;
            }
            int unsignedRank = unsigned.getIntegerRank();
            int signedRank = signed.getIntegerRank();

            // or the unsigned
            if(unsignedRank >= signedRank) {
                return unsigned;
            } else {
                return signed;
            }
        }
    }

    public static CPPType commonPromotedType(CPPType left, CPPType right) {
        // only integral operands are promoted
        if (left instanceof BuiltinType && right instanceof BuiltinType) {
            if(((BuiltinType) left).isFloatingPoint() || ((BuiltinType) right).isFloatingPoint()){
                return null;
            } else {
                return ((BuiltinType) left).promote();
            }
        }

        return null;
    }

    public static CPPType operatorType(CPPPsiElement operator) {
        // the result is int in C and bool in C++
        if(operator.getContainingFile().getLanguage() == CLanguage.INSTANCE) {
            return BuiltinType.INT;
        } else {
            return BuiltinType.BOOL;
        }
    }

    public static CPPType promote(CPPType type) {
        if (type instanceof BuiltinType) {
            return ((BuiltinType) type).promote();
        }

        return null;
    }

    public static CPPType promoteIntegral(CPPType type) {
        if (type instanceof BuiltinType) {
            if(((BuiltinType) type).isFloatingPoint()) {
                return null;
            } else {
                return ((BuiltinType) type).promote();
            }

        }

        return null;
    }

    public static CPPType asScalarOperand(CPPType type) {
        if (    // any pointer types
            type instanceof PointerType ||
                // any builtin type other than auto and void
            (type instanceof BuiltinType && !((BuiltinType) type).isAuto() && !type.isEquivalentTo(BuiltinType.VOID))) {
            return type;
        } else {
            return null;
        }
    }
}
