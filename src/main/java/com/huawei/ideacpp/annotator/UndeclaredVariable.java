/*
 * Marks C++ identifiers that resolve to nothing with an "Undeclared variable" error. Id
 * expressions are checked through their own reference. Ambiguous block items read as a
 * multiplication report their unresolved identifiers directly. Both paths end in
 * annotateIfMissingReference, which may add the introduce-variable fix.
 */
package com.huawei.ideacpp.annotator;

import com.huawei.ideacpp.intention.IntroduceUndeclaredVariable;
import com.huawei.ideacpp.psi.CPPAbstractDeclarator;
import com.huawei.ideacpp.psi.CPPAmbiguousIdentifier;
import com.huawei.ideacpp.psi.CPPCallExpression;
import com.huawei.ideacpp.psi.CPPDirectDeclarator;
import com.huawei.ideacpp.psi.CPPDirectFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPIdExpression;
import com.huawei.ideacpp.psi.CPPMultiplyExpression;
import com.huawei.ideacpp.psi.CPPPointerFunctionDeclarator;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.mixin.CPPAmbiguousBlockItemMixin;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class UndeclaredVariable implements Annotator {

    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
        if (element instanceof CPPIdExpression) {
            annotateIdExpression((CPPIdExpression) element, holder);
        }
        if (element instanceof CPPAmbiguousBlockItemMixin) {
            CPPAmbiguousBlockItemMixin ie = (CPPAmbiguousBlockItemMixin) element;
            CPPPsiElement d = ie.getDisambiguatedElement();
            // This runs only when the item was read as an expression such as `a * b` rather than
            // as a declaration. The item itself supplies the identifiers that failed to resolve,
            // so no resolve call is made here.
            if (d instanceof CPPMultiplyExpression) {
                for (CPPAmbiguousIdentifier i : ie.getElementsNotResolving()) {
                    annotateIfMissingReference(i, holder);
                }
            }
        }
    }

    private void annotateIdExpression(@NotNull CPPIdExpression element, @NotNull AnnotationHolder holder) {
        // skip identifier expressions in calls and declarators
        PsiElement parent;
        // Names in these positions are the callee or the name being declared, not uses of a
        // variable, so they are never flagged here.
        if ((parent = element.getParent()) instanceof CPPCallExpression ||
            (parent instanceof CPPDirectFunctionDeclarator) ||
            (parent instanceof CPPPointerFunctionDeclarator) ||
            (parent instanceof CPPDirectDeclarator) ||
            (parent instanceof CPPAbstractDeclarator)) return;
        
        PsiReference ref;
        // An element without any reference is skipped; only a reference that exists yet resolves
        // to null is reported.
        if ((ref = element.getReference()) != null && ref.resolve() == null) {
            annotateIfMissingReference(element, holder);
        }
    }

    private static void annotateIfMissingReference(@NotNull CPPNamedElement element, @NotNull AnnotationHolder holder) {
        Annotation annotation = holder.createErrorAnnotation(element.getNode(), "Undeclared variable");
        CPPName name;
        // The error annotation is created either way. A null name, or a name whose size is 2 or
        // more, gets no fix.
        if ((name = element.getCPPName()) != null && name.size() <= 1) {
            annotation.registerFix(new IntroduceUndeclaredVariable(element));
        }
    }
}
