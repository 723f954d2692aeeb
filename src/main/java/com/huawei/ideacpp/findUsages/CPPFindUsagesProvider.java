/*
 * Supplies the find-usages UI with facts about C++ declarations. canFindUsagesFor admits seven
 * kinds of declaration node, and getType labels each one by its shape and ancestors.
 * getDescriptiveName and getNodeText give the short or namespace-qualified name. Both naming
 * methods go through CPPNamedElement.getCPPName, so they expect declaration nodes that implement
 * it, and getNodeText reuses getDescriptiveName for the short form.
 */
package com.huawei.ideacpp.findUsages;

import com.huawei.ideacpp.psi.CPPDeclarationSpecifiers;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructBody;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPFindUsagesProvider implements FindUsagesProvider {
    public @Nullable
    WordsScanner getWordsScanner() {
        return null;
    }

    public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
        // Each type accepted here has its own branch in getType, so any kind added here should
        // also get a label there, or it falls back to the generic C++ Element text.
        if (psiElement instanceof CPPInitDeclarator ||
                psiElement instanceof CPPParameterDeclaration ||
                psiElement instanceof CPPStructSpecifier ||
                psiElement instanceof CPPEnumSpecifier ||
                psiElement instanceof CPPEnumerator ||
                psiElement instanceof CPPFunctionDefinition ||
                psiElement instanceof CPPStructDeclarator) {
            return true;
        }
        return false;
    }

    public @Nullable
    String getHelpId(@NotNull PsiElement psiElement) {
        return "reference.dialogs.findUsages.other";
    }

    public @NotNull
    String getType(@NotNull PsiElement element) {
        // Checks run in order: a declarator that is a function prototype wins over typedef, and
        // typedef wins over the local/global split. For example, `typedef int T;` yields Typedef
        // even inside a function body.
        if (element instanceof CPPInitDeclarator) {
            if (((CPPInitDeclarator) element).isFunction()) {
                return "Function forward declaration";
            } else {
                CPPDeclarationSpecifiers declarationSpecifiers = ((CPPInitDeclarator) element).getDeclarationSpecifiers();
                if (declarationSpecifiers != null && declarationSpecifiers.isTypedef()) {
                    return "Typedef";
                }
                // Locality depends on whether there is an enclosing CPPFunctionDefinition at any
                // depth. So `int x;` inside a function body, even in a nested block, is local, and
                // the same line at file scope is global.
                if (PsiTreeUtil.getParentOfType(element, CPPFunctionDefinition.class) != null) {
                    return "Local variable declaration";
                } else {
                    return "Global variable declaration";
                }
            }
        }
        if (element instanceof CPPParameterDeclaration) {
            return "Parameter declaration";
        }
        if (element instanceof CPPStructSpecifier) {
            if (((CPPStructSpecifier) element).isClass()) {
                return "Class declaration";
            }
            if (((CPPStructSpecifier) element).isUnion()) {
                return "Union declaration";
            }
            return "Struct declaration";
        }
        if (element instanceof CPPEnumSpecifier) {
            return "Enum declaration";
        }
        if (element instanceof CPPEnumerator) {
            return "Enum value";
        }
        if (element instanceof CPPFunctionDefinition) {
            // Only a direct CPPStructBody parent makes this a method. A definition nested deeper
            // under a struct body is labelled a plain function.
            if (element.getParent() instanceof CPPStructBody) {
                return "Method definition";
            } else {
                return "Function definition";
            }
        }
        if (element instanceof CPPStructDeclarator) {
            if (((CPPStructDeclarator) element).isFunction()) {
                return "Method forward declaration";
            } else {
                return "Member declaration";
            }
        }
        return "C++ Element";
    }

    public @NotNull
    String getDescriptiveName(@NotNull PsiElement element) {
        // Assumes element implements CPPNamedElement; the cast throws ClassCastException
        // otherwise. A missing name gives an empty string rather than null, which keeps the
        // @NotNull contract.
        final CPPName cppName = ((CPPNamedElement) element).getCPPName();
        return cppName == null ? "" : cppName.getSimpleName();
    }

    public @NotNull
    String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        final String str;
        if (!useFullName) {
            str = getDescriptiveName(element);
        } else {
            // The qualified form needs the element's namespace. Nodes that are not CPPPsiElement,
            // and nodes without a name, both fall back to an empty string.
            if (element instanceof CPPPsiElement) {
                final CPPPsiElement cppElement = (CPPPsiElement)element;
                final CPPName cppName = ((CPPNamedElement) element).getCPPName();
                if (cppName != null) {
                    // Resolve the name within the element's namespace
                    str =  cppElement.getNamespace().concat(cppName).getSimpleName();
                } else {
                    str =  "";
                }
            } else {
                str =  "";
            }
        }
        return str;
    }
}
