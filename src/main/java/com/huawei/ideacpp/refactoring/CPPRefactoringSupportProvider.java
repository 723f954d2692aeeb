/*
 * Tells the IntelliJ refactoring framework which refactorings apply to C, C++ and CCE files and
 * which handlers run them. The introduce-variable and extract-method hooks each return a fresh
 * plugin handler, and in-place introduce is allowed everywhere. isSafeDeleteAvailable normalizes
 * the element under the caret to the nearest plugin PSI node, stepping past an identifier to its
 * owner. It then accepts only declaration-like shapes.
 */
package com.huawei.ideacpp.refactoring;

import com.huawei.ideacpp.language.CCELanguage;
import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.language.CPPLanguage;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPSimpleDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclaration;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.huawei.ideacpp.refactoring.extract.CPPIntroduceCodeBlockHandler;
import com.huawei.ideacpp.refactoring.introduce.variable.CPPIntroduceVariableHandler;
import com.intellij.lang.Language;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandler;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPRefactoringSupportProvider extends RefactoringSupportProvider {
    @Override
    public boolean isAvailable(@NotNull PsiElement context) {
        // Availability depends only on the containing file's language, not on the element kind.
        Language lang = context.getContainingFile().getLanguage();
        return lang instanceof CPPLanguage
                || lang instanceof CLanguage
                || lang instanceof CCELanguage;
    }

    @Nullable
    @Override
    public RefactoringActionHandler getIntroduceVariableHandler() {
        // A new handler is built on every call, so no handler state carries over between
        // invocations.
        return new CPPIntroduceVariableHandler();
    }

    @Nullable
    @Override
    public RefactoringActionHandler getExtractMethodHandler() {
        return new CPPIntroduceCodeBlockHandler();
    }

    @Override
    public boolean isInplaceIntroduceAvailable(@NotNull PsiElement element, PsiElement context) {
        // Returning true for any element and context lets the platform offer in-place introduce
        // without further checks here.
        return true;
    }

    @Override
    public boolean isSafeDeleteAvailable(@NotNull PsiElement tokenish) {
        CPPPsiElement elem;
        // Leaf tokens are not CPPPsiElement, so the nearest such ancestor is used; if none exists
        // elem is null, every instanceof test below fails, and false is returned.
        if (tokenish instanceof CPPPsiElement) {
            elem = (CPPPsiElement) tokenish;
        } else {
            elem = PsiTreeUtil.getParentOfType(tokenish, CPPPsiElement.class);
        }

        // An identifier only names its construct, so step up to the strict ancestor (struct, enum,
        // enumerator, declarator) that owns it.
        if (elem instanceof CPPIdentifier) {
            elem = PsiTreeUtil.getParentOfType(elem, CPPPsiElement.class);
        }

        if (elem instanceof CPPStructSpecifier || elem instanceof CPPEnumSpecifier) {
            // A struct or enum specifier qualifies only when its grandparent is a simple or struct
            // declaration; any other placement falls through to false.
            PsiElement gp = elem.getParent().getParent();
            if (gp instanceof CPPSimpleDeclaration
                    || gp instanceof CPPStructDeclaration) {
                return true;
            }
        } else if (elem instanceof CPPEnumerator
                || elem instanceof CPPStructDeclarator
                || elem instanceof CPPInitDeclarator
                || elem instanceof CPPFunctionDefinition) {
            // These nodes are complete declarations on their own and need no further shape check.
            return true;
        } else if (elem instanceof CPPIdExpression) {
            // 直接声明
            PsiElement p = elem.getParent();
            // An id expression qualifies only when its parent is a direct declarator or direct
            // function declarator, i.e. it is the declared name.
            if (p instanceof CPPDirectDeclarator || p instanceof CPPDirectFunctionDeclarator) {
                return true;
            }
        }

        return false;
    }
}
