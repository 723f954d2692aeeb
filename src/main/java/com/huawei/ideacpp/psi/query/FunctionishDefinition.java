/*
 * Adds behaviour that depends on a body, for function definitions and lambdas. It finds the
 * enclosing struct, deduces a return type from the function's own return statements, and locates
 * the body's closing brace. deduceReturnType passes getDeclaredReturnType to
 * ReturnTypeDeductionRecursionGuard as a callback. The two static helpers decide whether a written
 * return type still needs that deduction.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPCapture;
import com.huawei.ideacpp.psi.CPPCompoundStatement;
import com.huawei.ideacpp.psi.CPPElementTypes;
import com.huawei.ideacpp.psi.CPPReturnStatement;
import com.huawei.ideacpp.psi.type.AutoType;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.utils.ReturnTypeDeductionRecursionGuard;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 带函数体的函数：函数定义和lambda
 */
public interface FunctionishDefinition extends Functionish {
    @Override
    default boolean isFunction() {
        // Every node with a body counts as a function, so implementers get true without overriding
        // this.
        return true;
    }

    @Nullable
    CPPCompoundStatement getCompoundStatement();

    /**
     * @return lambda的捕获列表；函数定义没有捕获
     */
    @Nullable
    List<CPPCapture> getCaptureList();

    /**
     * @return 成员函数所属的结构；lambda取外层函数所属的结构
     */
    @Nullable
    default StructSpecifierLike getContainingStruct() {
        // getParentOfType skips this node itself, so the call climbs to the nearest enclosing
        // definition, such as the function around a lambda, instead of looping back. At top level
        // there is no enclosing definition and the result is null.
        FunctionishDefinition outer = PsiTreeUtil.getParentOfType(this, FunctionishDefinition.class);
        return outer == null ? null : outer.getContainingStruct();
    }

    /**
     * 由return语句推导返回类型（auto），递归推导时为null
     */
    @Nullable
    default CPPType deduceReturnType() {
        // The guard receives this node and the body scan as a callback. By this method's doc
        // comment, a deduction that is already running for the same function yields null instead
        // of recursing.
        return ReturnTypeDeductionRecursionGuard.deduceReturnType(this, this::getDeclaredReturnType);
    }

    /**
     * @return 函数体中本函数自己的return语句给出的类型；没有带值的return时为void
     */
    @Nullable
    default CPPType getDeclaredReturnType() {
        CPPCompoundStatement body = getCompoundStatement();
        // With no body nothing can be read, so the result is null; a body that has no value return
        // gives void instead.
        if (body == null) {
            return null;
        }
        boolean returnsValue = false;
        // findChildrenOfType collects all descendants, so return statements inside nested lambdas
        // are found too and must be filtered out below.
        for (CPPReturnStatement statement : PsiTreeUtil.findChildrenOfType(body, CPPReturnStatement.class)) {
            // A return belongs to this function only when its nearest enclosing definition is this
            // node. A return with no child element, such as a bare return, is skipped as giving no
            // value.
            if (PsiTreeUtil.getParentOfType(statement, FunctionishDefinition.class) != this
                    || statement.getChildren().length == 0) {
                continue;
            }
            // This is set before the type check, so a value return whose type cannot be worked out
            // still blocks the void fallback.
            returnsValue = true;
            CPPType type = statement.getType();
            // The first return with a known type wins, and later returns are not compared with it.
            if (type != null) {
                return type;
            }
        }
        // For example, a body whose only return is a bare return gives VOID, while one whose only
        // value return has an unknown type gives null.
        return returnsValue ? null : BuiltinType.VOID;
    }

    /**
     * @return 函数体的右花括号
     */
    @Nullable
    default PsiElement getClosingCurly() {
        CPPCompoundStatement body = getCompoundStatement();
        PsiElement last = body == null ? null : body.getLastChild();
        // The last child is returned only when it is a right-brace token; an unclosed body, whose
        // last child is something else, gives null.
        return last != null && last.getNode().getElementType() == CPPElementTypes.rightBraceToken ? last : null;
    }

    /**
     * @return 类型是否要从函数体推导（auto）
     */
    static boolean isDeducedType(@Nullable CPPType type) {
        // && binds tighter than ||, so the cast is reached only for a BuiltinType. A null type
        // matches neither check and gives false.
        return type instanceof AutoType || type instanceof BuiltinType && ((BuiltinType) type).isAuto();
    }

    /**
     * @return 写出的返回类型是否还要由函数体决定：没写出或为auto
     */
    static boolean isFunctionish(@Nullable CPPType type) {
        // Unlike isDeducedType, a missing type also counts, so null returns true here.
        return type == null || isDeducedType(type);
    }
}
