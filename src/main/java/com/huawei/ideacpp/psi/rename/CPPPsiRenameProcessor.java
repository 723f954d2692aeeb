/*
 * Plugs C++ elements into the IDE's rename refactoring. prepareRenaming adds to allRenames the
 * elements that must change with the chosen one: the struct, its constructors and destructors, and
 * its out-of-body member definitions. For those definitions the class qualifier is encoded as a
 * new name ending in "::". renameElement later recognizes that suffix and rewrites only the
 * qualifier. findReferences widens the search to the enclosing declarator, since the chosen
 * element may be a name inside the declaration.
 */
package com.huawei.ideacpp.psi.rename;

import com.huawei.ideacpp.psi.CPPFile;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.mixin.CPPFunctionDefinitionMixin;
import com.huawei.ideacpp.psi.query.Functionish;
import com.huawei.ideacpp.psi.query.FunctionishDefinition;
import com.huawei.ideacpp.psi.query.StructSpecifierLike;
import com.huawei.ideacpp.psi.stub.index.CPPOutOfBodyFunctionDefinitionIndex;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.utils.CPPPsiUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.listeners.RefactoringElementListener;
import com.intellij.refactoring.rename.RenamePsiElementProcessor;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Renames C++ elements, keeping constructors, destructors and out-of-body
 * member definitions in line with a renamed struct.
 */
public class CPPPsiRenameProcessor extends RenamePsiElementProcessor {
    /**
     * Accepts any C++ PSI element except a whole file.
     */
    public boolean canProcessElement(@NotNull PsiElement element) {
        return
            element instanceof CPPPsiElement
            && !(element instanceof CPPFile);
    }

    /**
     * Also collects the references of the unwrapped declaration element.
     */
    @Override
    @NotNull
    public Collection<PsiReference> findReferences(@NotNull PsiElement element, @NotNull SearchScope searchScope, boolean searchInCommentsAndStrings) {
        Collection<PsiReference> references = super.findReferences(element, searchScope, searchInCommentsAndStrings);

        // The first search covers the element as given. findEnclosingDeclarator then maps it to
        // its declaring element, and only the listed declaration kinds get a second search whose
        // results are appended.
        element = CPPPsiUtils.findEnclosingDeclarator(element);
        if (
            element instanceof CPPInitDeclarator ||
                element instanceof CPPParameterDeclaration ||
                element instanceof CPPStructDeclarator ||
                element instanceof CPPStructSpecifier ||
                element instanceof CPPFunctionDefinition) {
            references.addAll(super.findReferences(element, searchScope, searchInCommentsAndStrings));
        }

        return references;
    }

    /**
     * Renaming a struct, or one of its constructors or destructors, also renames
     * the others and the class qualifier of out-of-body function definitions.
     */
    @Override
    public void prepareRenaming(@NotNull PsiElement element, @NotNull String newName, @NotNull Map<PsiElement, String> allRenames) {
        PsiElement unwrapped = CPPPsiUtils.findEnclosingDeclarator(element);
        // A struct being renamed takes its constructors, destructors and out-of-body member
        // definitions with it.
        if (unwrapped instanceof CPPStructSpecifier) {
            renameSpecialStructMembers(newName, allRenames, (CPPStructSpecifier) unwrapped);
            String cppName = (
                (CPPStructSpecifier)
                    unwrapped
            ).getNamespace().appendName(
                (
                    (CPPStructSpecifier) unwrapped
                ).getCPPName()
            ).getSimpleName();
            // The index is queried with allScope of the project, so out-of-body definitions in any
            // file of the project, libraries included, get their qualifier renamed.
            for (Object o :
                CPPOutOfBodyFunctionDefinitionIndex.getInstance().get(
                    cppName,
                    (
                        (CPPStructSpecifier) unwrapped
                    ).getProject(),
                    GlobalSearchScope.allScope(((CPPStructSpecifier) unwrapped).getProject())
                )
            ) {
                // Renaming to Foo maps each definition to "Foo::", which renameElement turns into
                // a qualifier change rather than a function rename.
                allRenames.put((CPPFunctionDefinition) o, newName + "::");
            }
        } else if (unwrapped instanceof CPPSimpleDeclaration ||
            unwrapped instanceof CPPStructDeclarator) {
            // A constructor or destructor declared inside a struct pulls the enclosing struct and
            // its other special members into the rename. Other declarations add nothing here.
            CPPStructSpecifier structSpecifier =
                    PsiTreeUtil.getParentOfType(unwrapped, CPPStructSpecifier.class);
            if (structSpecifier != null && isConstructorOrDestructor(unwrapped)) {
                allRenames.put(structSpecifier, newName);
                renameSpecialStructMembers(newName, allRenames, structSpecifier);
                renameOutOfBodyQualifiers(newName, allRenames, structSpecifier);
            }
        } else if (unwrapped instanceof FunctionishDefinition) {
            FunctionishDefinition functionish = ((FunctionishDefinition) unwrapped);
            if (isConstructorOrDestructor(functionish)) {
                StructSpecifierLike containingStruct = functionish.getContainingStruct();
                if (containingStruct != null) {
                    allRenames.put(containingStruct, newName);
                    renameSpecialStructMembers(newName, allRenames, containingStruct);
                    if (containingStruct instanceof CPPStructSpecifier) {
                        renameOutOfBodyQualifiers(newName, allRenames, (CPPStructSpecifier) containingStruct);
                    }
                }
            }
        }
        // The base processor runs after the related elements have been put into allRenames.
        super.prepareRenaming(element, newName, allRenames);
    }

    /**
     * A new name ending in "::" replaces the class qualifier of an
     * out-of-body function definition.
     *
     * @throws IncorrectOperationException when such a name is given to any other element
     */
    @Override
    public void renameElement(@NotNull PsiElement element, @NotNull String newName, @NotNull UsageInfo[] usages, @Nullable RefactoringElementListener listener) throws IncorrectOperationException {
        // "Foo::" becomes setClassName("Foo"), with the two trailing characters removed. Any other
        // element given such a name throws.
        if (newName.endsWith("::")) {
            if (element instanceof CPPFunctionDefinitionMixin) {
                ((CPPFunctionDefinitionMixin) element)
                    .setClassName(newName.substring(0, newName.length() - 2));
            } else {
                throw new IncorrectOperationException();
            }
        } else {
            super.renameElement(element, newName, usages, listener);
        }
    }

    /**
     * True only for a Functionish element that reports itself as a constructor or a destructor.
     */
    private static boolean isConstructorOrDestructor(PsiElement unwrapped) {
        if (!(unwrapped instanceof Functionish)) {
            return false;
        }

        Functionish functionish = (Functionish) unwrapped;
        if (!functionish.isDestructor() && !functionish.isConstructor()) {
            return false;
        }
        return true;
    }

    /**
     * Maps each out-of-body definition of the struct's members not already being renamed to newName followed by "::".
     */
    private static void renameOutOfBodyQualifiers(@NotNull String newName, @NotNull Map<PsiElement, String> allRenames, @NotNull CPPStructSpecifier struct) {
        String cppName = struct.getNamespace().appendName(struct.getCPPName()).getSimpleName();
        for (Object o : CPPOutOfBodyFunctionDefinitionIndex.getInstance().get(
            cppName, struct.getProject(), GlobalSearchScope.allScope(struct.getProject()))) {
            if (!allRenames.containsKey(o)) {
                allRenames.put((CPPFunctionDefinition) o, newName + "::");
            }
        }
    }

    /**
     * Destructors get "~" followed by newName and constructors get newName; other members are left
     * alone. The struct itself is not added here; each caller adds it separately.
     */
    private static void renameSpecialStructMembers(@NotNull String newName, @NotNull Map<PsiElement, String> allRenames, @NotNull StructSpecifierLike unwrapped) {
        PsiElement[] structChildren = unwrapped.getStructChildren();
        if (structChildren == null) {
            return;
        }
        for (PsiElement child :
            structChildren) {
            if (child instanceof CurrentScopeSymbolDeclarator) {
                // Constructors and destructors follow the struct's name.
                for (ISymbol symbol :
                    ((CurrentScopeSymbolDeclarator) child).getDeclaringSymbols()) {
                    PsiElement psi = symbol.getPsi();
                    if (
                        psi instanceof Functionish
                            && ((Functionish) psi).isDestructor()) {
                        allRenames.put(psi, (new StringBuilder("~")).append(newName).toString());
                    }
                    if (
                        psi instanceof Functionish
                            && ((Functionish) psi).isConstructor())
                        allRenames.put(psi, newName);
                }
            }
        }
    }
}
