/*
 * Base contract for every C++ PSI node, with defaults for type, enclosing namespace path,
 * declaration offset and template status. Subtypes override what applies to them; by default there
 * is no type and no template declaration.
 */
package com.huawei.ideacpp.psi;

import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.huawei.ideacpp.psi.type.CPPType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CPPPsiElement extends PsiElement {
    /**
     * A null type means the element provides none unless a subtype overrides this.
     */
    default @Nullable CPPType getType() {
        return null;
    }

    // Builds the enclosing namespace path, skipping flat and unnamed namespaces
    default @NotNull CPPRootName getNamespace() {
        CPPRootName name = CPPRootName.ROOT;
        PsiElement curr = this;
        while ((curr = PsiTreeUtil.getParentOfType(curr, CPPNamespaceDefinition.class)) != null) {
            CPPNamespaceDefinition ns = (CPPNamespaceDefinition) curr;
            CPPName cppName = ns.getCPPName();
            if (!ns.isFlat() && cppName != null) {
                // The walk goes from the innermost namespace outward, so each name is placed
                // before the path built so far: inside a { b { x } }, b is met first and a is then
                // put in front of it, giving a then b.
                name = CPPRootName.ROOT.appendName(cppName).appendName(name);
            }
        }
        return name;
    }

    /**
     * By default a declaration is usable from the start of its node; overrides can move this
     * point.
     */
    default int getDeclarationAvailableOffset() {
        return getNode().getStartOffset();
    }

    /**
     * True only when getTemplateDeclaration returns non-null, so with the defaults this is always
     * false.
     */
    default boolean isTemplated() {
        if (getTemplateDeclaration() != null)
            return true;
        return false;
    }

    default @Nullable CPPTemplateDeclaration getTemplateDeclaration() {
        return null;
    }
}
