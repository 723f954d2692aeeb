/*
 * Shared base for interface and sequenceable declarations, whose name reads and renames all go
 * through one identifier: the first child of the name element found among the node's direct
 * children.
 */
package com.huawei.histudio.zidl.psi.impl;

import com.huawei.histudio.zidl.psi.ZidlProperty;
import com.huawei.histudio.zidl.psi.ZidlTypes;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A declaration of an interface or sequenceable name: its key and name are the identifier of its name, its value the
 * name with its namespaces.
 */
public abstract class ZidlNamedElementImpl extends ASTWrapperPsiElement implements ZidlProperty {
    /**
     * Either token type marks the name element, so one base serves both declaration kinds.
     */
    private static final TokenSet NAMES = TokenSet.create(ZidlTypes.INTERFACE_NAME, ZidlTypes.SEQUENCEABLE_CLASS_NAME);

    public ZidlNamedElementImpl(@NotNull ASTNode node) {
        super(node);
    }

    public String getKey() {
        return getName();
    }

    public String getValue() {
        ASTNode namespaces = getNode().findChildByType(ZidlTypes.NAMESPACES);
        // No separator is added, so namespaces text "a.b." and the name "Foo" give "a.b.Foo";
        // without a namespaces child the value is just "Foo".
        return (namespaces == null ? "" : namespaces.getText()) + getName();
    }

    @Nullable
    public String getName() {
        PsiElement identifier = getNameIdentifier();
        return identifier == null ? null : identifier.getText();
    }

    public PsiElement setName(@NotNull String newName) {
        ((LeafElement) getNameIdentifier().getNode()).replaceWithText(newName);
        // The leaf is renamed in place, so this same element is returned.
        return this;
    }

    @Nullable
    public PsiElement getNameIdentifier() {
        ASTNode name = getNode().findChildByType(NAMES);
        return name == null ? null : name.getPsi().getFirstChild();
    }
}
