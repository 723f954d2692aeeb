/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.structureView.impl.common.PsiTreeElementBase (not in Debian's
 * 183 jars): a structure view node for a PSI element, which is its own presentation. Its children are those that
 * getChildrenBase gives; it navigates to the element.
 */
package com.intellij.ide.structureView.impl.common;

import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

public abstract class PsiTreeElementBase<T extends PsiElement> implements StructureViewTreeElement, ItemPresentation {
    private final T myElement;

    protected PsiTreeElementBase(T element) {
        myElement = element;
    }

    /** The element, or null once it is no longer valid. */
    @Nullable
    public final T getElement() {
        return myElement != null && myElement.isValid() ? myElement : null;
    }

    @NotNull
    public abstract Collection<StructureViewTreeElement> getChildrenBase();

    @Override
    public Object getValue() {
        return getElement();
    }

    @NotNull
    @Override
    public ItemPresentation getPresentation() {
        return this;
    }

    @NotNull
    @Override
    public StructureViewTreeElement[] getChildren() {
        T element = getElement();
        // Gives only the nodes from getChildrenBase. The platform's version also merges in the
        // children that registered structure view extensions add for the element.
        return element == null ? StructureViewTreeElement.EMPTY_ARRAY
            : getChildrenBase().toArray(StructureViewTreeElement.EMPTY_ARRAY);
    }

    @Nullable
    @Override
    public String getLocationString() {
        return null;
    }

    @Override
    public Icon getIcon(boolean open) {
        T element = getElement();
        return element == null ? null : element.getIcon(0);
    }

    @Override
    public void navigate(boolean requestFocus) {
        T element = getElement();
        if (element instanceof Navigatable) {
            ((Navigatable) element).navigate(requestFocus);
        }
    }

    @Override
    public boolean canNavigate() {
        T element = getElement();
        return element instanceof Navigatable && ((Navigatable) element).canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        T element = getElement();
        return element instanceof Navigatable && ((Navigatable) element).canNavigateToSource();
    }

    @Override
    public String toString() {
        return String.valueOf(getPresentableText());
    }
}
