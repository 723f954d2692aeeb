/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.HierarchyNodeDescriptor (not in Debian's 183 jars):
 * a node of a hierarchy tree: its element, whether it is the element the hierarchy was asked for (the base), its
 * text and icon, and the children once they are built.
 */
package com.intellij.ide.hierarchy;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ui.util.CompositeAppearance;
import com.intellij.openapi.util.Comparing;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class HierarchyNodeDescriptor extends NodeDescriptor<PsiElement> {
    protected CompositeAppearance myHighlightedText = new CompositeAppearance();
    protected final boolean myIsBase;
    private final PsiElement myElement;
    private Object[] myCachedChildren;

    protected HierarchyNodeDescriptor(@NotNull Project project, @Nullable NodeDescriptor parentDescriptor,
                                      @NotNull PsiElement element, boolean isBase) {
        super(project, parentDescriptor);
        myElement = element;
        myIsBase = isBase;
        myName = element.toString();
    }

    /** The element, or null once it is no longer valid. */
    @Nullable
    public final PsiElement getPsiElement() {
        return myElement.isValid() ? myElement : null;
    }

    @Override
    public PsiElement getElement() {
        return getPsiElement();
    }

    /** Updates the icon from the element; true if it changed. */
    @Override
    public boolean update() {
        PsiElement element = getPsiElement();
        if (element == null) {
            return false;
        }
        Icon oldIcon = getIcon();
        Icon icon = getIcon(element);
        setIcon(icon);
        return !Comparing.equal(oldIcon, icon);
    }

    @Nullable
    protected Icon getIcon(@NotNull PsiElement element) {
        return element.getIcon(0);
    }

    /** The icon of the base node; this stand-in draws no marker on it. */
    protected static Icon getBaseMarkerIcon(Icon icon) {
        return icon;
    }

    /** Marks the node as showing an element that is gone; true, the node changed. */
    protected final boolean invalidElement() {
        myName = "INVALID";
        return true;
    }

    public final Object[] getCachedChildren() {
        return myCachedChildren;
    }

    public final void setCachedChildren(Object[] cachedChildren) {
        myCachedChildren = cachedChildren;
    }
}
