/*
 * Wraps a named-imports node and exposes the imported bindings among its direct children as one
 * list. Visitors enter through the accept overloads, and a JavaScriptVisitor is sent to
 * visitNamedImports while any other visitor gets the platform's default handling.
 */
package com.huawei.ace.language.psi.impl;

import com.huawei.ace.language.psi.JavaScriptImportedBinding;
import com.huawei.ace.language.psi.JavaScriptNamedImports;
import com.huawei.ace.language.psi.JavaScriptVisitor;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JavaScriptNamedImportsImpl extends ASTWrapperPsiElement implements JavaScriptNamedImports {

    public JavaScriptNamedImportsImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull JavaScriptVisitor visitor) {
        visitor.visitNamedImports(this);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        // The type check is needed because the platform calls this overload with a plain
        // PsiElementVisitor.
        if (visitor instanceof JavaScriptVisitor) {
            accept((JavaScriptVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Override
    @NotNull
    public List<JavaScriptImportedBinding> getImportedBindingList() {
        // Keeps only direct JavaScriptImportedBinding children, in the order they appear, and
        // skips children of other classes. Named imports with no bindings give an empty list.
        List bindings = PsiTreeUtil.getChildrenOfTypeAsList(this, JavaScriptImportedBinding.class);
        return bindings;
    }
}
