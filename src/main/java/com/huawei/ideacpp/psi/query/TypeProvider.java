/*
 * Defines the contract for PSI elements that supply a C++ type, along with static helpers built
 * around it. One helper resolves a reference and asks the target for its type, whether the target
 * is a type provider or a declarator. Another walks the scopes visible from an element to decide
 * whether a name denotes a type. A third wraps a base type in array and pointer layers taken from
 * an abstract declarator.
 */
package com.huawei.ideacpp.psi.query;

import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPDirectAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPPointerAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.references.ScopeWalker;
import com.huawei.ideacpp.psi.symbol.CIdExpressionResolveCollector;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.huawei.ideacpp.psi.type.ArrayType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.Nullable;

public interface TypeProvider {
    @Nullable
    static CPPType getTypeOfReference(PsiReference reference) {
        // A null reference yields null, and so does a target that is neither kind of element; the
        // type-provider test runs first, so a target that is both uses its provided type.
        if (reference != null) {
            final PsiElement element = reference.resolve();
            if (element instanceof TypeProvider) {
                return ((TypeProvider)element).getProvidedType();
            } else if (element instanceof Declarator) {
                return ((Declarator)element).getTypeOfDeclarator();
            }
        }

        return null;
    }

    static boolean isTypeName(CPPPsiElement element, CPPName cppName) {
        // The collector gathers the symbols that match the name, and the walk over the scopes seen
        // from the element fills it in.
        final CIdExpressionResolveCollector collector = new CIdExpressionResolveCollector(cppName);
        ScopeWalker.walk(element, collector);

        // The name counts as a type if any resolved symbol is a class, enum or alias, even when
        // other symbols share the name; an empty resolution gives false.
        return collector.getResolution().stream().map(ISymbol::getKind).anyMatch(symbolKind -> {
            switch (symbolKind) {
                case Class:
                case Enum:
                case Alias:
                    return true;

                default:
                    return false;
            }
        });
    }

    CPPType getProvidedType();

    static CPPType applyAbstractDeclarator(CPPType type, CPPAbstractDeclarator abstractDeclarator) {
        // With no declarator, the type comes back unchanged.
        if (abstractDeclarator == null)
            return type;

        CPPDirectAbstractDeclarator directAbstractDeclarator = abstractDeclarator.getDirectAbstractDeclarator();
        if (directAbstractDeclarator != null) {
            // Each entry in the direct declarator's array list adds one array layer; for example,
            // two entries on int give ArrayType(ArrayType(int)).
            int size = directAbstractDeclarator.getDirectAbstractDeclaratorArrayList().size();
            for (int i = 0; i < size; i++)
                type = new ArrayType(type);
        }

        CPPPointerAbstractDeclarator pointerAbstractDeclarator = abstractDeclarator.getPointerAbstractDeclarator();
        // Each link in the nested pointer chain adds one pointer layer after the arrays, so one
        // array entry and two pointer links on int give PointerType(PointerType(ArrayType(int))).
        while (pointerAbstractDeclarator != null) {
            pointerAbstractDeclarator = pointerAbstractDeclarator.getPointerAbstractDeclarator();
            type = new PointerType(type);
        }

        return type;
    }
}
