/*
 * Computes the type a type-id stands for. getProvidedType takes a base type from the first
 * non-empty of its specifier lists. It then passes that base type, together with the abstract
 * declarator, to TypeProvider.applyAbstractDeclarator to get the final type.
 */
package com.huawei.ideacpp.psi.mixin;

import com.huawei.ideacpp.psi.CPPBuiltinType;
import com.huawei.ideacpp.psi.CPPDecltypeSpecifier;
import com.huawei.ideacpp.psi.CPPNamedType;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.CPPTypeId;
import com.huawei.ideacpp.psi.CPPTypenameSpecifier;
import com.huawei.ideacpp.psi.query.TypeProvider;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class CPPTypeIdMixin extends ASTWrapperPsiElement implements CPPTypeId, TypeProvider {

    public CPPTypeIdMixin(@NotNull ASTNode node) {
        super(node);
    }

    @Override
    public final CPPType getProvidedType() {
        // try to get the parse from the various kinds of specifier
        // lists we have that feed into this rule
        CPPType baseType = null;

        final List<CPPBuiltinType> builtinList = this.getBuiltinTypeList();
        // Lists are tried in a fixed order: builtin, decltype, named type, struct specifier,
        // typename specifier. Only the first non-empty list counts. Builtins go whole to
        // fromTypeList, while the others use their first element, so for unsigned int the builtin
        // list decides and every other list is ignored.
        if (!builtinList.isEmpty()) {
            baseType = BuiltinType.fromTypeList(builtinList);
        } else {
            final List<CPPDecltypeSpecifier> decltypeList = this.getDecltypeSpecifierList();
            if (decltypeList.size() > 0) {
                baseType = decltypeList.get(0).getProvidedType();
            } else {
                final List<CPPNamedType> namedList = this.getNamedTypeList();
                if (namedList.size() > 0) {
                    baseType = namedList.get(0).getProvidedType();
                } else {
                    final List<CPPStructSpecifier> structList = this.getStructSpecifierList();
                    if (structList.size() > 0) {
                        baseType = structList.get(0).getProvidedType();
                    } else {
                        final List<CPPTypenameSpecifier> typenameList = this.getTypenameSpecifierList();
                        if (typenameList.size() > 0) {
                            baseType = typenameList.get(0).getProvidedType();
                        }
                    }
                }
            }
        }

        // If no list is filled, or the chosen specifier yields no type, the declarator is not
        // applied and the result is null.
        if (baseType == null) return null;

        // The abstract declarator is passed on as found, whether or not one is present.
        return TypeProvider.applyAbstractDeclarator(baseType, this.getAbstractDeclarator());
    }
}
