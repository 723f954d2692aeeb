/*
 * Represents an interface declaration node, inheriting from ZidlNamedElementImpl rather than the
 * plain AST wrapper, and exposes its interface name and namespaces children. Visitor dispatch
 * follows the same typed-or-generic split as the other PSI classes.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlInterfaceDeclaration;
import com.huawei.histudio.zidl.psi.ZidlInterfaceName;
import com.huawei.histudio.zidl.psi.ZidlNamespaces;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;

public class ZidlInterfaceDeclarationImpl extends ZidlNamedElementImpl implements ZidlInterfaceDeclaration {
    public ZidlInterfaceDeclarationImpl(@NotNull ASTNode node) {
        super(node);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        visitor.visitInterfaceDeclaration(this);
    }

    /**
     * Non-Zidl visitors go to the ZidlNamedElementImpl superclass accept rather than straight to
     * the AST wrapper.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor)visitor);
        } else {
            super.accept(visitor);
        }
    }

    @NotNull
    public ZidlInterfaceName getInterfaceName() {
        // Looked up fresh on each call and expected in every parsed interface declaration, so no
        // null result is returned.
        return findNotNullChildByClass(ZidlInterfaceName.class);
    }
    
    @NotNull
    public ZidlNamespaces getNamespaces() {
        // Same contract as getInterfaceName: the namespaces child must be present.
        return findNotNullChildByClass(ZidlNamespaces.class);
    }
}
