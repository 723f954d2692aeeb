/*
 * Turns a symbol into a structure view node. Children are found on demand: each getChildren call
 * collects the scope declarators under the node's PSI element and wraps every non-variable symbol
 * in a new element. The tree therefore grows one level per expansion. The label and icon come from
 * the symbol, while the node's value and navigation use the symbol's PSI element.
 */
package com.huawei.ideacpp.structureView;

import com.huawei.ideacpp.CPPIcons;
import com.huawei.ideacpp.psi.symbol.CurrentScopeSymbolDeclarator;
import com.huawei.ideacpp.psi.symbol.ISymbol;
import com.huawei.ideacpp.psi.symbol.SymbolKind;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.util.treeView.smartTree.TreeElement;
import com.intellij.navigation.ItemPresentation;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPStructureViewElement implements StructureViewTreeElement {

    /**
     * Taken from the symbol at construction and used both as the tree value and as the navigation
     * target.
     */
    private final PsiElement psiElement;
    private final ISymbol symbol;

    public CPPStructureViewElement(ISymbol symbol) {
        this.psiElement = symbol.getPsi();
        this.symbol = symbol;
    }

    @Override
    public Object getValue() {
        return psiElement;
    }

    @Override
    @NotNull
    public TreeElement[] getChildren() {
        // Nodes come out in declarator order, then in symbol order within each declarator, before
        // any sorter is applied.
        ArrayList<CurrentScopeSymbolDeclarator> boundaries = CurrentScopeSymbolDeclarator.collectDeclarators(psiElement);
        ArrayList<StructureViewTreeElement> treeItems = new ArrayList<>();

        for (CurrentScopeSymbolDeclarator declarator : boundaries) {
            for (ISymbol symbol : declarator.getDeclaringSymbols()) {
                // Only variables are skipped, so every other symbol kind gets its own node.
                if (symbol.getKind() != SymbolKind.Variable) {
                    treeItems.add(new CPPStructureViewElement(symbol));
                }
            }
        }

        // Gives an empty array, never null, when no symbol qualifies.
        return treeItems.toArray(StructureViewTreeElement.EMPTY_ARRAY);
    }

    @Override
    @NotNull
    public ItemPresentation getPresentation() {
        // The name is read once, when the presentation is created, and a null name is shown as
        // <anon>.
        String presentationText = this.symbol.getDisplayName();
        return new ItemPresentation() {
            @Override
            public String getPresentableText() {
                return presentationText == null ? "<anon>" : presentationText;
            }

            @Nullable
            @Override
            public String getLocationString() {
                // No location text is shown beside the name.
                return null;
            }

            @Nullable
            @Override
            public Icon getIcon(boolean b) {
                return CPPIcons.getIcon(symbol);
            }
        };
    }

    /**
     * Precondition: canNavigate returned true, because otherwise the cast throws for an element
     * that is not Navigatable.
     */
    @Override
    public void navigate(boolean requestFocus) {
        ((Navigatable)psiElement).navigate(requestFocus);
    }

    @Override
    public boolean canNavigate() {
        // False for any PSI element that is not Navigatable, which protects the cast in navigate.
        return psiElement instanceof Navigatable && ((Navigatable)psiElement).canNavigate();
    }

    @Override
    public boolean canNavigateToSource() {
        return psiElement instanceof Navigatable && ((Navigatable)psiElement).canNavigateToSource();
    }

}
