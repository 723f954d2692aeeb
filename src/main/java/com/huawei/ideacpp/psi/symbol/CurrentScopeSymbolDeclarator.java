/*
 * Finds the PSI elements that declare symbols into their enclosing scope and gathers the symbols
 * those elements declare. collectDeclarators walks breadth-first from a root and stops descending
 * at each declarator it finds, so it returns only the outermost declarators below the root.
 * getDeclaringSymbols by default recurses through direct declarator children and concatenates
 * their results; an element that declares symbols itself has to override it.
 */
package com.huawei.ideacpp.psi.symbol;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public interface CurrentScopeSymbolDeclarator extends CPPPsiElement {
    static ArrayList<CurrentScopeSymbolDeclarator> collectDeclarators(PsiElement elem) {
        ArrayList<CurrentScopeSymbolDeclarator> result = new ArrayList<>();
        Queue<PsiElement> q = new LinkedList<>();
        q.add(elem);
        while (!q.isEmpty()) {
            PsiElement e = q.remove();
            // The root is skipped even when it is a declarator, so calling this on a declarator
            // returns the declarators nested inside it; once a match is found, its subtree is not
            // searched.
            if (e != elem && e instanceof CurrentScopeSymbolDeclarator) {
                result.add((CurrentScopeSymbolDeclarator) e);
                continue;
            }

            for (PsiElement e2: e.getChildren()) {
                // Only children whose AST node maps back to a CPPPsiElement are queued, so tokens
                // and other PSI are never searched.
                if (e2.getNode().getPsi() instanceof CPPPsiElement) {
                    q.add(e2);
                }
            }
        }

        return result;
    }

    default boolean isFlat() {
        return false;
    }

    /**
     * Interface fields are implicitly public static final, so every caller that gets the empty
     * result receives this one list instance.
     */
    ArrayList<ISymbol> emptySymbols = new ArrayList<>();

    @NotNull
    default List<ISymbol> getDeclaringSymbols() {
        // getChildrenOfType returns null rather than an empty array when no direct child matches,
        // which is why null is checked below.
        CurrentScopeSymbolDeclarator children[] = PsiTreeUtil.getChildrenOfType(this, CurrentScopeSymbolDeclarator.class);
        if (children == null) {
            return emptySymbols;
        }

        return Arrays.stream(children)
            .map(CurrentScopeSymbolDeclarator::getDeclaringSymbols)
            .flatMap(Collection::stream)
            .collect(Collectors.toList());
    }
}
