/*
 * Holds the symbols declared in one file, each list keyed by its full root name. A lookup tries
 * the name under each prefix of a namespace and returns the first prefix with a visible match,
 * hiding declarations that appear after a referrer in this same file.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;
import com.intellij.psi.PsiFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SingleFileSymbolTable implements ISymbolTable {
    private final PsiFile file;
    /**
     * Each list keeps insertion order, and `addSymbol` keeps it free of duplicates.
     */
    private Map<CPPRootName, List<CPPPsiElement>> symbols = new HashMap<>();

    public SingleFileSymbolTable(PsiFile file) {
        this.file = file;
    }

    public final void addSymbol(CPPRootName name, CPPPsiElement symbol) {
        if (!symbols.containsKey(name)) {
            symbols.put(name, new ArrayList<>());
        }

        // The duplicate check compares against every element already stored under this name.
        if (!symbols.get(name).contains(symbol)) {
            symbols.get(name).add(symbol);
        }
    }

    public List<CPPName> getSymbols() {
        return new ArrayList<>(symbols.keySet());
    }

    @Override
    @NotNull
    public Set<Map.Entry<CPPRootName, List<CPPPsiElement>>> getEntries() {
        // Returns the live map view, so later `addSymbol` calls show through;
        // `CompositeSymbolTable` copies the lists it merges.
        return symbols.entrySet();
    }

    @Override
    @Nullable
    public final List<CPPPsiElement> lookup(CPPRootName ns, CPPName name, CPPPsiElement referrer) {
        // without a referrer everything is visible; a referrer from another file (-1) skips the offset filter
        int defOffset = referrer == null ? Integer.MAX_VALUE :
                (referrer.getContainingFile().getOriginalFile() == this.file ? referrer.getTextOffset() : -1);
        for (CPPRootName n : ns.prefixes()) {
            List<CPPPsiElement> results;
            results = symbols.get(n.appendName(name));
            if (results != null && defOffset != -1) {
                boolean anyAvailable = false;
                boolean anyUnavailable = false;
                for (CPPPsiElement psi : results) {
                    // Inclusive here, unlike the strict checks in `ScopeWalker`. Example: with the
                    // referrer at offset 50 and entries available at 10 and 80, only the entry at
                    // 10 survives; if the only entry were at 80, the result would be null and the
                    // next prefix would be tried.
                    if (psi.getDeclarationAvailableOffset() <= defOffset) {
                        anyAvailable = true;
                    } else {
                        anyUnavailable = true;
                    }
                }
                // When every entry is visible, the stored list itself is returned; otherwise a
                // filtered copy is returned.
                results = !anyAvailable ? null
                        : anyUnavailable ? ContainerUtil.filter(results, (psi) -> psi.getDeclarationAvailableOffset() <= defOffset)
                        : results;
            }
            if (results != null) {
                return results;
            }
        }

        // Null when no prefix yields a visible match.
        return null;
    }
}
