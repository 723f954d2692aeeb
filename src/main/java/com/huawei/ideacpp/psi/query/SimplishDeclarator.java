/*
 * Computes the type and the name of one declarator in a simple declaration. The base type comes
 * from the declaration specifiers through typeFromSpecifiers. getTypeOfDeclarator then uses the
 * abstract declarator if there is one; otherwise it walks down the pointer declarators to the
 * direct declarator, adding pointer, array and function layers. getIdExpression uses the same
 * pointer walk through findDirectDeclarator, and getInitializingExpression picks the initializer.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPBracedInitList;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPParameterList;
import com.huawei.ideacpp.psi.CPPParametersAndQualifiers;
import com.huawei.ideacpp.psi.CPPPointerDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.type.ArrayType;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.FunctionType;
import com.huawei.ideacpp.psi.type.PointerType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * 简单声明中的一个声明符（变量、结构成员、参数）：声明说明符加上指针、数组和参数表
 */
public interface SimplishDeclarator extends Declarator, CPPPsiElement {
    @Nullable
    CPPDeclarationSpecifiers getDeclarationSpecifiers();

    @Nullable
    CPPDirectDeclarator getDirectDeclarator();

    @Nullable
    CPPPointerDeclarator getPointerDeclarator();

    @Nullable
    default CPPAbstractDeclarator getAbstractDeclarator() {
        // Returns null unless overridden, which keeps getTypeOfDeclarator on the pointer and
        // direct declarator path.
        return null;
    }

    @Nullable
    CPPBracedInitList getBracedInitList();

    @Nullable
    CPPExpression getExpression();

    /**
     * @return 函数声明符的参数，不是函数时为null
     */
    @Nullable
    List<CPPParameterDeclaration> getParameterList();

    /**
     * @return 初始化用的花括号列表或表达式
     */
    @Nullable
    default CPPPsiElement getInitializingExpression() {
        CPPBracedInitList initList = getBracedInitList();
        // A braced list takes priority, and the plain expression is used only when there is none;
        // when both are absent the result is null.
        return initList != null ? initList : getExpression();
    }

    /**
     * @return 声明说明符给出的类型，不含声明符。"int *ptr"给出"int"
     */
    @Nullable
    default CPPType getTypeOfDeclaration() {
        return typeFromSpecifiers(getDeclarationSpecifiers());
    }

    /**
     * @return 应用了指针、数组和参数表的类型。"int *ptr"给出"int *"，"int a[10]"给出"int[]"
     */
    @Nullable
    @Override
    default CPPType getTypeOfDeclarator() {
        CPPType type = getTypeOfDeclaration();
        // Without a base type no declarator layer can be applied, so the whole result is null.
        if (type == null) {
            return null;
        }
        CPPAbstractDeclarator abstractDeclarator = getAbstractDeclarator();
        // When an abstract declarator is present it replaces the pointer and direct path entirely,
        // and TypeProvider applies its layers.
        if (abstractDeclarator != null) {
            return TypeProvider.applyAbstractDeclarator(type, abstractDeclarator);
        }
        CPPPointerDeclarator pointer = getPointerDeclarator();
        CPPDirectDeclarator direct = getDirectDeclarator();
        // Descends through nested pointer declarators until one holds a direct declarator. Each
        // level whose operator text starts with '*' adds a PointerType, and other operators such
        // as '&' add no layer, so "int **p" wraps int twice.
        while (direct == null && pointer != null) {
            if (pointer.getPointerOperator().getText().startsWith("*")) {
                type = new PointerType(type);
            }
            direct = pointer.getDirectDeclarator();
            pointer = pointer.getPointerDeclarator();
        }
        if (direct == null) {
            // A pointer chain that ends without a direct declarator returns the pointer type built
            // so far, with no array or function layers.
            return type;
        }
        // Each bracket pair adds one ArrayType and the size expressions are not read, so "int
        // a[2][3]" wraps int in ArrayType twice.
        int arrays = direct.getDirectDeclaratorArrayList().size();
        for (int i = 0; i < arrays; i++) {
            type = new ArrayType(type);
        }
        List<CPPParametersAndQualifiers> paramLists = direct.getParametersAndQualifiersList();
        // Only the first parameter list builds a FunctionType, using the type built so far as its
        // return type. For "int *f(int)" the pointer was applied first, so the result is a
        // function returning int *. A null parameter list inside the parentheses gives an empty
        // argument list.
        if (!paramLists.isEmpty()) {
            CPPParameterList params = paramLists.get(0).getParameterTypeList().getParameterList();
            type = FunctionType.fromDeclarations(type,
                    params == null ? new ArrayList<>() : params.getParameterDeclarationList());
        }
        return type;
    }

    /**
     * @return 被声明的名字
     */
    @Nullable
    default CPPIdExpression getIdExpression() {
        // Uses the same descent as getTypeOfDeclarator, so the name is still found behind
        // pointers, as in "int **p". The result is null when there is no direct declarator or it
        // has no id expression.
        CPPDirectDeclarator direct = findDirectDeclarator(getDirectDeclarator(), getPointerDeclarator());
        return direct == null ? null : direct.getIdExpression();
    }

    /**
     * 穿过指针声明符找到直接声明符
     */
    @Nullable
    default CPPDirectDeclarator findDirectDeclarator(@Nullable CPPDirectDeclarator direct,
                                                     @Nullable CPPPointerDeclarator pointer) {
        // A direct declarator that is already given comes back unchanged. Otherwise the pointer
        // chain is followed until a level holds a direct declarator, or the chain ends and the
        // result is null.
        while (direct == null && pointer != null) {
            direct = pointer.getDirectDeclarator();
            pointer = pointer.getPointerDeclarator();
        }
        return direct;
    }

    /**
     * @return 声明说明符所说的类型：命名类型、结构、decltype或内建类型
     */
    @Nullable
    static CPPType typeFromSpecifiers(@Nullable CPPDeclarationSpecifiers specifiers) {
        if (specifiers == null) {
            // Absent specifiers give no type.
            return null;
        }
        // The checks run in a fixed order: named type, struct, decltype, then builtin words. The
        // first one present decides the type, even if later ones were parsed too.
        CPPNamedType namedType = specifiers.getNamedType();
        if (namedType != null) {
            return namedType.getProvidedType();
        }
        CPPStructSpecifier structSpecifier = specifiers.getStructSpecifier();
        if (structSpecifier != null) {
            return structSpecifier.getProvidedType();
        }
        CPPDecltypeSpecifier decltypeSpecifier = specifiers.getDecltypeSpecifier();
        if (decltypeSpecifier != null) {
            return decltypeSpecifier.getProvidedType();
        }
        // All builtin words are handed together to BuiltinType.fromTypeList rather than only the
        // first word.
        if (!specifiers.getBuiltinTypeList().isEmpty()) {
            return BuiltinType.fromTypeList(specifiers.getBuiltinTypeList());
        }
        // Specifiers that have none of the four kinds, for example only qualifiers, storage
        // classes, or an enum or elaborated specifier, give null.
        return null;
    }
}
