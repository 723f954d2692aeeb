/*
 * Classifies each found reference by its syntactic context so the usage view can group results. A
 * named type is placed by walking one or two parents up, to declaration specifiers, a
 * new-expression or a cast. Identifier, member and base-class references get their own groups.
 * Each category is a shared static UsageType, and returning null leaves the element unclassified.
 */
package com.huawei.ideacpp.findUsages;

import com.huawei.ideacpp.psi.CPPArrowExpression;
import com.huawei.ideacpp.psi.CPPBaseSpecifier;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPCastExpression;
import com.huawei.ideacpp.psi.CPPConstCastExpression;
import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPDynamicCastExpression;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPMemberExpression;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPNewTypeId;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPReinterpretCastExpression;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStaticCastExpression;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.CPPTypeName;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usages.impl.rules.UsageType;
import com.intellij.usages.impl.rules.UsageTypeProvider;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class CPPUsageTypeProvider implements UsageTypeProvider {

    /**
     * These are created once per class and reused for every query, so each label always maps to
     * the same UsageType object.
     */
    private static UsageType localVariableType = new UsageType("Local variable type");
    private static UsageType memberVariableType = new UsageType("Member variable type");
    private static UsageType globalVariableType = new UsageType("Global variable type");

    private static UsageType parameterType = new UsageType("Parameter type");
    private static UsageType returnType = new UsageType("Return type");
    private static UsageType newType = new UsageType("New");
    private static UsageType castType = new UsageType("Cast");
    private static UsageType functionCallType = new UsageType("Function call");
    private static UsageType variableAccessType = new UsageType("Variable access");
    private static UsageType memberAccessType = new UsageType("Member access");
    private static UsageType baseClassType = new UsageType("Base class");

    public @Nullable
    UsageType getUsageType(PsiElement element) {
        if (element instanceof CPPNamedType) {
            CPPNamedType namedType = (CPPNamedType) element;
            // Declaration specifiers sit directly under the declaration node, so the grandparent
            // tells which kind of declaration the type belongs to.
            if (namedType.getParent() instanceof CPPDeclarationSpecifiers) {
                PsiElement potentialSimpleDeclaration = namedType.getParent().getParent();
                if (potentialSimpleDeclaration instanceof CPPParameterDeclaration) {
                    return parameterType;
                } else if (potentialSimpleDeclaration instanceof CPPSimpleDeclaration) {
                    CPPSimpleDeclaration declaration = (CPPSimpleDeclaration) potentialSimpleDeclaration;
                    CPPInitDeclaratorList initDeclarators = declaration.getInitDeclaratorList();
                    // Only the first declarator is checked. For `Foo f(int), x;` the type counts
                    // as a return type, while `Foo x, f(int);` counts as a variable type. A
                    // declaration with no declarators, such as `Foo;`, is treated as a variable.
                    boolean isFunctionDeclaration = (initDeclarators != null && !initDeclarators.getInitDeclaratorList().isEmpty()) ? initDeclarators.getInitDeclaratorList().get(0).isFunction() : false;
                    if (isFunctionDeclaration) {
                        return returnType;
                    } else {
                        // Any enclosing FunctionishDefinition, at any depth, makes the variable
                        // local; otherwise it is global.
                        PsiElement parentFunction = PsiTreeUtil.getParentOfType(declaration, FunctionishDefinition.class);
                        if (parentFunction != null) {
                            return localVariableType;
                        } else {
                            return globalVariableType;
                        }
                    }
                } else if (potentialSimpleDeclaration instanceof CPPStructDeclaration) {
                    CPPStructDeclaration declaration = (CPPStructDeclaration)potentialSimpleDeclaration;
                    List<CPPStructDeclarator> declarators = declaration.getStructDeclaratorList();
                    // Same first-declarator rule as above, for declarations inside a struct body:
                    // a member prototype gives Return type, and anything else gives Member
                    // variable type.
                    boolean isFunctionDeclaration = declarators.isEmpty() ? false : declarators.get(0).isFunction();
                    if (isFunctionDeclaration) {
                        return returnType;
                    } else {
                        return memberVariableType;
                    }
                }
                // Any other grandparent of declaration specifiers gets no classification, and the
                // method returns here without trying the checks below.
                return null;
            } else if (namedType.getParent() instanceof CPPNewTypeId) {
                return newType;
            } else if (namedType.getParent() instanceof CPPTypeName) {
                // A type name under anything other than a C-style cast, or a type id outside the
                // four named casts, is not returned here. Control falls through to the checks
                // below, which cannot match a CPPNamedType, so the result is null.
                if (namedType.getParent().getParent() instanceof CPPCastExpression) {
                    return castType;
                }
            } else if (namedType.getParent() instanceof CPPTypeId) {
                if (namedType.getParent().getParent() instanceof CPPStaticCastExpression ||
                    namedType.getParent().getParent() instanceof CPPReinterpretCastExpression ||
                    namedType.getParent().getParent() instanceof  CPPConstCastExpression ||
                    namedType.getParent().getParent() instanceof CPPDynamicCastExpression) {
                    return castType;
                }
            }
        }
        if (element instanceof CPPIdExpression) {
            // An identifier whose direct parent is a call expression is treated as a call, such as
            // `f` in `f(1)`. Every other identifier expression counts as a variable access.
            if (element.getParent() instanceof CPPCallExpression) {
                return functionCallType;
            } else {
                return variableAccessType;
            }
        } else if (element instanceof CPPArrowExpression || element instanceof CPPMemberExpression) {
            return memberAccessType;
        } else if (element instanceof CPPBaseSpecifier) {
            return baseClassType;
        }
        return null;
    }
}
