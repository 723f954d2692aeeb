/*
 * Describes a function signature: an optional return type plus parameter types, type display
 * strings and names, held in three parallel lists indexed the same way. The factories fill those
 * lists either from bare types or from parameter declarations, and the display strings feed
 * getParameterDescriptions and toString. instantiate substitutes template arguments through every
 * type, while isEquivalentTo, matchAndDeduce and matchArguments compare signatures, the last two
 * through CPPType.matchTypes so generic parameters are bound in the caller's map as matching
 * proceeds.
 */
package com.huawei.ideacpp.psi.type;

import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/*!
 * \file FunctionType.java
 * \brief 方法
 */
public class FunctionType implements CPPType {

    /**
     * Null when the return type is unknown; toString then prints <unknown>, and isEquivalentTo
     * skips the return check.
     */
    @Nullable
    private final CPPType returnType;

    /**
     * Entries may be null for parameters whose type could not be determined; the three lists
     * always have equal length.
     */
    @NotNull
    private final List<CPPType> parameterTypes;

    @NotNull
    private final List<String> parameterTypeNames;

    @NotNull
    private final List<String> parameterNames;

    /**
     * Stores the lists as given without copying; instantiate passes the same parameterNames list
     * to the new instance.
     */
    private FunctionType(@Nullable CPPType returnType,
                         @NotNull List<CPPType> parameterTypes,
                         @NotNull List<String> parameterTypeNames,
                         @NotNull List<String> parameterNames) {
        this.returnType = returnType;
        this.parameterTypes = parameterTypes;
        this.parameterTypeNames = parameterTypeNames;
        this.parameterNames = parameterNames;
    }

    public static FunctionType fromTypes(@Nullable CPPType returnType,
                                         @Nullable List<CPPType> types) {
        List<CPPType> parameterTypes = new ArrayList<>();
        List<String> parameterTypeNames = new ArrayList<>();
        List<String> parameterNames = new ArrayList<>();

        // Names are unknown here, so each parameter gets an empty name, and a null type gets an
        // empty type name.
        for (CPPType type : types) {
            parameterTypes.add(type);
            parameterTypeNames.add(type == null ? "" : type.toString());
            parameterNames.add("");
        }

        return new FunctionType(returnType, parameterTypes, parameterTypeNames, parameterNames);
    }


    public static FunctionType fromDeclarations(@Nullable CPPType returnType,
                                                @Nullable List<CPPParameterDeclaration> parameters) {
        List<CPPType> parameterTypes = new ArrayList<>();
        List<String> parameterTypeNames = new ArrayList<>();
        List<String> parameterNames = new ArrayList<>();

        // A null parameter list yields a function with no parameters.
        if (parameters != null) {
            for (CPPParameterDeclaration parameter : parameters) {
                // StructType prints unnamed structs as "<anon>", which is why that text is treated
                // like a missing type name below.
                final CPPType type = parameter.getTypeOfDeclarator();
                parameterTypes.add(type);

                // try the type string, otherwise raw declaration, else placeholder
                parameterTypeNames.add(
                        type != null && !type.toString().equals("<anon>") ?
                                type.toString() : parameter.getDeclarationSpecifiers() == null ? "" : parameter.getDeclarationSpecifiers().getText()
                );

                // if the name is available, insert it, otherwise placeholder
                CPPIdExpression parameterName;
                if ((parameterName = parameter.getIdExpression()) != null && parameterName.getCPPName() != null) {
                    parameterNames.add(parameterName.getCPPName().toString());
                } else {
                    parameterNames.add("");
                }
            }
        }

        return new FunctionType(returnType, parameterTypes, parameterTypeNames, parameterNames);
    }

    @Nullable
    public CPPType getReturnType() {
        return returnType;
    }

    @NotNull
    public List<String> getParameterDescriptions() {
        // Example: type int with name x gives "int x", type int with no name gives "int", and an
        // empty type name leaves only the name, possibly empty.
        List<String> parameterDescriptions = new ArrayList<>();
        for (int i = 0; i < parameterTypeNames.size(); i++) {
            String typeName = parameterTypeNames.get(i);
            String name = parameterNames.get(i);
            if (typeName == null || typeName.equals("")) {
                parameterDescriptions.add(name);
            } else {
                parameterDescriptions.add(typeName + (name.equals("") ? "" : " " + name));
            }
        }

        return parameterDescriptions;
    }

    @NotNull
    public List<CPPType> getParameterTypes() {
        return parameterTypes;
    }

    @NotNull
    private List<String> getParameterTypeNames() {
        return parameterTypeNames;
    }

    @NotNull
    public final String argumentsToString() {
        // Example: parameter type names int and char* give "(int, char*)"; no parameters give
        // "()".
        return "(" + String.join(", ", getParameterTypeNames()) + ")";
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {

        List<CPPType> instantiatedParameterTypes = new ArrayList<>();
        List<String> instantiatedParameterTypeNames = new ArrayList<>();

        // A null parameter type stays null and keeps its recorded name; otherwise the name is
        // regenerated, e.g. a T parameter bound to int becomes int.
        for (int i = 0; i < parameterTypes.size(); i++) {
            CPPType t;
            if ((t = parameterTypes.get(i)) == null) {
                instantiatedParameterTypes.add(null);
                instantiatedParameterTypeNames.add(parameterTypeNames.get(i));
            } else {
                CPPType instantiated = t.instantiate(typeArguments);

                instantiatedParameterTypes.add(instantiated);

                String instantiatedTypeName = instantiated.toString();
                instantiatedParameterTypeNames.add(instantiatedTypeName);
            }
        }

        // A null return type stays null; the name list is reused since instantiation does not
        // change names.
        return new FunctionType(
                returnType == null ? null : returnType.instantiate(typeArguments),
                instantiatedParameterTypes,
                instantiatedParameterTypeNames,
                parameterNames
        );
    }

    @Override
    public final boolean isEquivalentTo(CPPType type) {
        if (!(type instanceof FunctionType)) {
            return false;
        }

        FunctionType otherFn = (FunctionType) type;

        // A null return or parameter type on this side is not checked, while a null on the other
        // side is handed to isEquivalentTo; differing parameter counts never match.
        if (returnType != null && !returnType.isEquivalentTo(((FunctionType) type).returnType)) {
            return false;
        }

        if (parameterTypes.size() != otherFn.parameterTypes.size()) {
            return false;
        }

        for (int i = 0; i < parameterTypes.size(); i++) {
            if (parameterTypes.get(i) != null && !parameterTypes.get(i).isEquivalentTo(otherFn.parameterTypes.get(i))) {
                return false;
            }
        }

        return true;
    }

    @Override
    public String toString() {
        return (returnType == null ? "<unknown>" : returnType.toString()) + argumentsToString();
    }

    @Override
    public final boolean matchAndDeduce(CPPType other, Map<PsiElement, CPPType> unboundCallback) {
        if (!(other instanceof FunctionType)) {
            return false;
        }

        // Arguments are matched strictly first, so bindings made there constrain the return type.
        // Example: matching T(T) against int(int) binds T to int from the parameter, then the
        // return check finds T already bound and compares int with int.
        if (!matchArguments(((FunctionType) other).getParameterTypes(), unboundCallback, false)) {
            return false;
        }

        return CPPType.matchTypes(returnType, ((FunctionType) other).returnType, unboundCallback);
    }

    /**
     * Compares parameters position by position, recording generic bindings in unboundCallback;
     * bindings from earlier positions stay in the map even when a later one fails.
     */
    public final boolean matchArguments(List<CPPType> otherParameters, Map<PsiElement, CPPType> unboundCallback, boolean lenient) {
        final List<CPPType> parameterTypes;
        if ((parameterTypes = this.getParameterTypes()).size() != otherParameters.size()) {
            return false;
        }

        for (int i = 0; i < parameterTypes.size(); i++) {
            // Only the other side's types are skipped when lenient; in strict mode a null there
            // makes matchTypes return false.
            if (lenient && (otherParameters.get(i) == null || otherParameters.get(i) instanceof UnknownType)) {
                // no match, but lenient means just skip over it since we couldn't decipher its type
                continue;
            }

            if (!CPPType.matchTypes(parameterTypes.get(i), otherParameters.get(i), unboundCallback)) {
                return false;
            }
        }

        return true;
    }
}
