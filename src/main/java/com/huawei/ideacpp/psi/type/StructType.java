/*
 * Represents a struct type by a reference to its declaration; equivalence resolves both sides to
 * their struct specifiers and compares those through PsiManager, and instantiation wraps the
 * declaration in an InstantiatedPsiElement carrying the type arguments.
 */
package com.huawei.ideacpp.psi.type;

import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.template.InstantiatedPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.util.Map;

/*!
 * \file StructType.java
 * \brief 结构体
 */
public class StructType implements CPPType {

    /** 引用所引用结构体的声明 */
    private final StructSpecifierLike declaration;

    public StructType(StructSpecifierLike declaration) {
        this.declaration = declaration;
    }

    public StructSpecifierLike getDeclaration() {
        return declaration;
    }

    @Override
    public final boolean isEquivalentTo(CPPType type) {
        if (!(type instanceof StructType)) {
            return false;
        }
        CPPStructSpecifier fst = declaration.getUnderlyingStructSpecifier();
        CPPStructSpecifier snd = ((StructType) type).declaration.getUnderlyingStructSpecifier();

        // Unresolved specifiers make even two references to the same declaration compare unequal.
        if (fst == null || snd == null) {

            return false; // can't compare if we don't have the definitions
        }

        PsiManager instance = PsiManager.getInstance(fst.getProject());
        return instance.areElementsEquivalent(fst, snd);
    }

    @Override
    public String toString() {
        CPPName name;
        if ((name = declaration.getCPPName()) == null) {
            // Unnamed declarations print as <anon>, the text FunctionType.fromDeclarations treats
            // as an unknown type name.
            name = CPPName.fromString("<anon>");
        }

        // The name is joined to the namespace, then the simple name is followed by the template
        // parameter string.
        return declaration.getNamespace().concat(name).getSimpleName() + declaration.getTemplateParamString();
    }

    @Override
    public final CPPType instantiate(Map<PsiElement, CPPType> typeArguments) {
        // An already instantiated declaration gets the new arguments through withTypeArguments
        // instead of being wrapped a second time.
        if (declaration instanceof InstantiatedPsiElement) {
            return new StructType(
                    ((InstantiatedPsiElement) declaration).withTypeArguments(typeArguments)
            );
        } else {
            return new StructType(
                new InstantiatedPsiElement(declaration, typeArguments)
            );
        }
    }

}
