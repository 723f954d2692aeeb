/*
 * Supplies the type part of both name popups: struct, enum and typedef stub indexes provide the
 * names and the matching items. Names are added in index order without deduplication, and items go
 * into the caller's list.
 */
package com.huawei.ideacpp.psi.contribution;

import com.huawei.ideacpp.psi.stub.index.CPPEnumTypeIndex;
import com.huawei.ideacpp.psi.stub.index.CPPStructTypeIndex;
import com.huawei.ideacpp.psi.stub.index.CPPTypedefIndex;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;

import java.util.List;
import java.util.function.Predicate;

public class TypeContribution {
    public static void collectAllNames(Project project, List<String> names) {
        names.addAll(CPPStructTypeIndex.getInstance().getAllKeys(project));
        names.addAll(CPPEnumTypeIndex.getInstance().getAllKeys(project));
        names.addAll(CPPTypedefIndex.getInstance().getAllKeys(project));
    }

    /**
     * Scans the struct, enum and typedef indexes in that order into one list, so items gathered
     * earlier count toward the 1000-item limit of later scans.
     */
    public static void addMatchingItems(Project project, List<NavigationItem> list, Predicate<String> matcher,
                                        boolean includeNonProjectItems) {
        addMatchingItemsFromIndex(project, list, matcher, CPPStructTypeIndex.getInstance(), includeNonProjectItems);
        addMatchingItemsFromIndex(project, list, matcher, CPPEnumTypeIndex.getInstance(), includeNonProjectItems);
        addMatchingItemsFromIndex(project, list, matcher, CPPTypedefIndex.getInstance(), includeNonProjectItems);
    }

    private static void addMatchingItemsFromIndex(Project project, List<NavigationItem> list, Predicate<String> matcher,
                                                  StringStubIndexExtension<? extends NavigatablePsiElement> indexer, boolean includeNonProjectItems) {
        // Project scope limits results to project files; all scope, chosen by
        // includeNonProjectItems, adds the rest.
        GlobalSearchScope scope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
        indexer.processAllKeys(project, key -> {
            if (matcher.test(key)) {
                list.addAll(indexer.get(key, project, scope));
            }
            // Each key's matches are added before the size check, so the scan stops at the first
            // key after which the list holds 1000 or more items.
            if (list.size() < 1000) {
                return true;
            }
            return false;
        });
    }
}
