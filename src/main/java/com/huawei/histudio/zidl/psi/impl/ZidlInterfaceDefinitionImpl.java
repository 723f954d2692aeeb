/*
 * Wraps a parsed interface-definition syntax node as a PSI element and exposes its parts as typed
 * children. Visitor calls enter through accept, which sends ZidlVisitor instances to
 * visitInterfaceDefinition and leaves other visitors to the inherited handling. The attribute
 * block and method declarations are optional children and may come back null, while the interface
 * name and namespaces are required. A null argument or a null required child ends in
 * $$$reportNull$$$0, which builds a message and throws.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlInterfaceAttributesDeclaration;
import com.huawei.histudio.zidl.psi.ZidlInterfaceDefinition;
import com.huawei.histudio.zidl.psi.ZidlInterfaceName;
import com.huawei.histudio.zidl.psi.ZidlMethodDeclarations;
import com.huawei.histudio.zidl.psi.ZidlNamespaces;
import com.huawei.histudio.zidl.psi.ZidlVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ZidlInterfaceDefinitionImpl extends ZidlNamedElementImpl implements ZidlInterfaceDefinition {
    public ZidlInterfaceDefinitionImpl(@NotNull ASTNode node) {
        super(node);
        // Java makes super(node) run first, so a null node has already reached the superclass
        // before this check can throw IllegalArgumentException.
        if (node == null) $$$reportNull$$$0(0);
    }

    public void accept(@NotNull ZidlVisitor visitor) {
        if (visitor == null) $$$reportNull$$$0(1);
        visitor.visitInterfaceDefinition(this);
    }

    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor == null) {
            $$$reportNull$$$0(2);
        }
        // Without this instanceof test, a ZidlVisitor passed as a plain PsiElementVisitor would
        // only get the generic callback and never visitInterfaceDefinition.
        if (visitor instanceof ZidlVisitor) {
            accept((ZidlVisitor) visitor);
        } else {
            super.accept(visitor);
        }
    }

    @Nullable
    public ZidlInterfaceAttributesDeclaration getInterfaceAttributesDeclaration() {
        // Returns null when the definition has no attributes child, so callers must check before
        // use.
        return findChildByClass(ZidlInterfaceAttributesDeclaration.class);
    }

    @NotNull
    public ZidlInterfaceName getInterfaceName() {
        ZidlInterfaceName zidlInterfaceName = findNotNullChildByClass(ZidlInterfaceName.class);
        // Only reached if the lookup yields null; code 3 turns that into an IllegalStateException
        // naming getInterfaceName.
        if (zidlInterfaceName == null) $$$reportNull$$$0(3);
        return zidlInterfaceName;
    }

    @Nullable
    public ZidlMethodDeclarations getMethodDeclarations() {
        return findChildByClass(ZidlMethodDeclarations.class);
    }

    @NotNull
    public ZidlNamespaces getNamespaces() {
        ZidlNamespaces zidlNamespaces = findNotNullChildByClass(ZidlNamespaces.class);
        if (zidlNamespaces == null) $$$reportNull$$$0(4);
        return zidlNamespaces;
    }

    /**
     * Code 0 is the constructor node, 1 and 2 the two accept overloads, and 3 and 4 the
     * getInterfaceName and getNamespaces results. For example, 4 fills args[0] with this class's
     * path and args[1] with getNamespaces and leaves args[2] null, which the two-placeholder
     * template ignores.
     */
    private static void $$$reportNull$$$0(int i) {
        String template;
        Object[] args = new Object[3];
        switch (i) {
            case 3:
            case 4:
                template = "@NotNull method %s.%s must not return null";
                break;
            default:
                template = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        switch (i) {
            case 1:
            case 2:
                args[0] = "visitor";
                break;
            case 3:
            case 4:
                args[0] = "com/huawei/histudio/zidl/psi/impl/ZidlInterfaceDefinitionImpl";
                break;
            default:
                args[0] = "node";
                break;
        }
        switch (i) {
            case 3:
                args[1] = "getInterfaceName";
                break;
            case 4:
                args[1] = "getNamespaces";
                break;
            default:
                args[1] = "com/huawei/histudio/zidl/psi/impl/ZidlInterfaceDefinitionImpl";
                break;
        }
        switch (i) {
            case 1:
            case 2:
                args[2] = "accept";
                break;
            case 3:
            case 4:
                break;
            default:
                args[2] = "<init>";
                break;
        }
        String message = String.format(template, args);
        // Bad return values (3 and 4) raise IllegalStateException, and bad arguments raise
        // IllegalArgumentException.
        switch (i) {
            case 3:
            case 4:
                throw new IllegalStateException(message);
            default:
                throw new IllegalArgumentException(message);
        }
    }
}
