/*
 * Plugs C/C++ PSI into IntelliJ's safe-delete refactoring. getElementsToSearch maps what was
 * picked to the node whose usages are searched and which gets deleted. That pick is either a
 * declarator or definition node, or the identifier naming a struct, enum, enumerator, function or
 * variable. findUsages then runs the platform's generic reference search over those nodes,
 * ignoring references inside elements already being deleted. Comment and text-occurrence search
 * are always off and their setters ignore the flag. No extra elements, conflicts or pre-deletion
 * work are added.
 */
package com.huawei.ideacpp.refactoring;

import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPEnumSpecifier;
import com.huawei.ideacpp.psi.CPPEnumerator;
import com.huawei.ideacpp.psi.CPPExceptionDeclaration;
import com.huawei.ideacpp.psi.CPPForRangeDeclaration;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPIdentifier;
import com.huawei.ideacpp.psi.CPPInitDeclarator;
import com.huawei.ideacpp.psi.CPPParameterDeclaration;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.CPPStructDeclarator;
import com.huawei.ideacpp.psi.CPPStructSpecifier;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.safeDelete.NonCodeUsageSearchInfo;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessor;
import com.intellij.refactoring.safeDelete.SafeDeleteProcessorDelegateBase;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPSafeDeleteProcessorDelegate extends SafeDeleteProcessorDelegateBase {
    @Nullable
    @Override
    public Collection<? extends PsiElement> getElementsToSearch(@NotNull PsiElement element, @Nullable Module module, @NotNull Collection<PsiElement> allElementsToDelete) {
        // Nodes that are already whole declaration units are searched as they are.
        if (element instanceof CPPStructDeclarator
                || element instanceof CPPInitDeclarator
                || element instanceof CPPFunctionDefinition) {
            // 删除成员变量 结构体 函数声明 函数定义
            return Collections.singletonList(element);
        } else if (element instanceof CPPIdentifier) {
            // For an identifier, its direct parent decides what is being deleted.
            PsiElement p = element.getParent();
            if (p instanceof CPPStructSpecifier) {
                // 删除结构体
                return Collections.singletonList(p);
            } else if (p instanceof CPPEnumSpecifier) {
                // 删除枚举
                ArrayList<PsiElement> r = new ArrayList<>();
                r.add(p);
                // Enumerators are children of the enum specifier and vanish with it, so their own
                // uses are searched too.
                r.addAll(((CPPEnumSpecifier) p).getEnumeratorList());
                return r;
            } else if (p instanceof CPPEnumerator) {
                // 删除枚举项
                return Collections.singletonList(p);
            } else if (p instanceof CPPIdExpression) {
                // Here the identifier is a declared name; the id expression's parent tells a
                // function from a variable.
                PsiElement f = p.getParent();
                if (f instanceof CPPDirectFunctionDeclarator) {
                    // 删除函数定义 / 函数声明
                    CPPFunctionDefinition def =
                            PsiTreeUtil.getParentOfType(f, CPPFunctionDefinition.class);
                    // If no CPPFunctionDefinition encloses the declarator, def is null and control
                    // falls through to return null.
                    if (def != null) {
                        return Collections.singletonList(def);
                    }
                } else if (f instanceof CPPDirectDeclarator) {
                    // 删除全局变量声明、局部变量声明、成员变量声明、参数
                    CPPPsiElement c = PsiTreeUtil.getParentOfType(f,
                            CPPInitDeclarator.class,
                            CPPParameterDeclaration.class,
                            CPPStructDeclarator.class,
                            CPPForRangeDeclaration.class,
                            CPPExceptionDeclaration.class);
                    // The nearest ancestor of any of the five listed kinds wins; for example a
                    // parameter name yields its CPPParameterDeclaration. With none, control falls
                    // through to null.
                    if (c != null) {
                        return Collections.singletonList(c);
                    }
                }
            }
        }

        // Reached for every element shape not matched above.
        return null;
    }

    @Override
    public boolean handlesElement(PsiElement element) {
        // Every plugin PSI element is claimed, so getElementsToSearch alone decides which inputs
        // map to a deletable node.
        return element instanceof CPPPsiElement;
    }

    @Nullable
    @Override
    public NonCodeUsageSearchInfo findUsages(@NotNull PsiElement element, @NotNull PsiElement[] allElementsToDelete, @NotNull List<UsageInfo> result) {
        // Collects references to element into result, leaving out those that sit inside any
        // element in allElementsToDelete.
        SafeDeleteProcessor.findGenericElementUsages(element, result, allElementsToDelete);

        // The default condition treats occurrences inside the deleted elements as not blocking the
        // deletion.
        return new NonCodeUsageSearchInfo(SafeDeleteProcessor.getDefaultInsideDeletedCondition(allElementsToDelete), element);
    }

    @Override
    public boolean isToSearchInComments(PsiElement element) {
        // Comment search is fixed off; the paired setter below discards the user's choice.
        return false;
    }

    @Override
    public void setToSearchInComments(PsiElement element, boolean enabled) {

    }

    @Override
    public boolean isToSearchForTextOccurrences(PsiElement element) {
        // Text-occurrence search is likewise fixed off, and its setter ignores the flag.
        return false;
    }

    @Override
    public void setToSearchForTextOccurrences(PsiElement element, boolean enabled) {

    }

    @Nullable
    @Override
    public Collection<PsiElement> getAdditionalElementsToDelete(@NotNull PsiElement element, @NotNull Collection<PsiElement> allElementsToDelete, boolean askUser) {
        // No related elements are pulled into the deletion beyond what getElementsToSearch
        // returned.
        return null;
    }

    @Nullable
    @Override
    public Collection<String> findConflicts(@NotNull PsiElement element, @NotNull PsiElement[] allElementsToDelete) {
        // No conflicts are ever reported, so deletion proceeds whenever usages allow it.
        return null;
    }

    @Nullable
    @Override
    public UsageInfo[] preprocessUsages(Project project, UsageInfo[] usages) {
        // Usages pass through unchanged, with no filtering or reordering before deletion.
        return usages;
    }

    @Override
    public void prepareForDeletion(PsiElement element) throws IncorrectOperationException {
        // DO NOTHING
    }
}
