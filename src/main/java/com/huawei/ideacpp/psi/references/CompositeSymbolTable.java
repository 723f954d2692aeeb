/*
 * Presents several symbol tables as one, querying them in the order they were added. `getEntries`
 * merges entries that share a root name into new lists. `lookup` gathers matches from every table
 * and, when more than one table answers, keeps only the matches with the deepest namespace.
 */
package com.huawei.ideacpp.psi.references;

import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.huawei.ideacpp.psi.symbol.CPPRootName;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

public class CompositeSymbolTable implements ISymbolTable {
    /**
     * The constructor always adds a first table, so this list is never empty.
     */
    private List<ISymbolTable> tables = new ArrayList<>();

    public CompositeSymbolTable(ISymbolTable first) {
        addTable(first);
    }

    public final void addTable(ISymbolTable table) {
        tables.add(table);
    }

    @Override
    public Set<Map.Entry<CPPRootName, List<CPPPsiElement>>> getEntries() {
        // The first list seen for a key is copied, so the `addAll` calls for later tables never
        // change a member table's own lists.
        Map<CPPRootName, List<CPPPsiElement>> flattenedView = new HashMap<>();
        for (ISymbolTable table : tables) {
            for (Map.Entry<CPPRootName, List<CPPPsiElement>> entry : table.getEntries()) {
                if (flattenedView.containsKey(entry.getKey())) {
                    // For a key present in several tables, the element lists are joined in table
                    // order, and duplicates are kept.
                    flattenedView.get(entry.getKey()).addAll(entry.getValue());
                } else {
                    flattenedView.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
        return flattenedView.entrySet();
    }

    @Override
    public final List<CPPPsiElement> lookup(CPPRootName ns, CPPName wanted, CPPPsiElement referrer) {
        List<CPPPsiElement> allPossible = new ArrayList<>();
        int numberOfTablesContributing = 0;
        for (ISymbolTable table : tables) {
            // walk the symbol tables in the order they were added
            List<CPPPsiElement> resolution;
            // A table that returns null has no match; one that returns an empty list still counts
            // as contributing.
            if ((resolution = table.lookup(ns, wanted, referrer)) != null) {
                allPossible.addAll(resolution);
                numberOfTablesContributing++;
            }
        }

        if (numberOfTablesContributing == 0) {
            return null;
        }

        // With a single contributing table, its matches are returned without namespace filtering.
        if (numberOfTablesContributing == 1) {
            return allPossible;
        }
        // if we got here multiple tables may contain an applicable definition, so keep giving priority to the
        // definition with the narrowest namespace
        Map<Integer, List<CPPPsiElement>> byLength = allPossible.stream()
                .collect(Collectors.groupingBy(e -> e.getNamespace().size()));
        // Example: matches with namespace sizes 1, 2 and 2 group as {1: [a], 2: [b, c]}, so [b, c]
        // is returned. If every contributing table returned an empty list, there is no key and the
        // result is null.
        Optional<Integer> optional = byLength.keySet().stream().max(Comparator.naturalOrder());
        return optional.map(byLength::get)
                .orElse(null);
    }
}
