/*
 * Feeds the go-to-symbol popup with type names plus function definitions and declarations, global
 * and member variables and enumerators, each read from its own stub index. getNames merges every
 * key without removing duplicates. getItemsByName looks up items for one chosen name across the
 * same indexes in the same order, types first. Items from all indexes collect in one shared list,
 * and that list's size caps each index scan.
 */
package com.huawei.ideacpp.psi.contribution;

import com.huawei.ideacpp.psi.stub.index.CPPEnumeratorIndex;
import com.huawei.ideacpp.psi.stub.index.CPPFunctionDeclarationIndex;
import com.huawei.ideacpp.psi.stub.index.CPPFunctionDefinitionIndex;
import com.huawei.ideacpp.psi.stub.index.CPPGlobalVariableIndex;
import com.huawei.ideacpp.psi.stub.index.CPPMemberVariableIndex;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StringStubIndexExtension;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public class CPPSymbolNameContributor implements ChooseByNameContributor {
    @Override
    public @NotNull String[] getNames(Project project, boolean includeNonProjectItems) {
        // A name held by several indexes, such as a function that is both declared and defined,
        // appears here once per index.
        List<String> names = new ArrayList<>();
        TypeContribution.collectAllNames(project, names);
        names.addAll(CPPFunctionDefinitionIndex.getInstance().getAllKeys(project));
        names.addAll(CPPFunctionDeclarationIndex.getInstance().getAllKeys(project));
        names.addAll(CPPGlobalVariableIndex.getInstance().getAllKeys(project));
        names.addAll(CPPMemberVariableIndex.getInstance().getAllKeys(project));
        names.addAll(CPPEnumeratorIndex.getInstance().getAllKeys(project));
        String[] result = names.toArray(ArrayUtil.EMPTY_STRING_ARRAY);
        if (result == null) {
            throwNullResultException(0);
        }
        return result;
    }

    @Override
    public @NotNull NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
        List<NavigationItem> list = new ArrayList<>();
        CPPNameMatcher nameMatcher = new CPPNameMatcher(pattern);
        // One predicate serves every index: the key must equal the chosen name and also fit the
        // typed pattern under CPPNameMatcher.
        Predicate<String> matcher = key -> key.equals(name) && nameMatcher.matches(key);
        TypeContribution.addMatchingItems(project, list, matcher, includeNonProjectItems);
        // Symbol indexes run after the type indexes and after each other. So when the shared list
        // already holds 1000 items, each later scan stops after its first key.
        addMatchingSymbols(project, list, matcher, CPPFunctionDefinitionIndex.getInstance(), includeNonProjectItems);
        addMatchingSymbols(project, list, matcher, CPPFunctionDeclarationIndex.getInstance(), includeNonProjectItems);
        addMatchingSymbols(project, list, matcher, CPPGlobalVariableIndex.getInstance(), includeNonProjectItems);
        addMatchingSymbols(project, list, matcher, CPPMemberVariableIndex.getInstance(), includeNonProjectItems);
        addMatchingSymbols(project, list, matcher, CPPEnumeratorIndex.getInstance(), includeNonProjectItems);
        NavigationItem[] result = list.toArray(NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY);
        if (result == null) {
            throwNullResultException(1);
        }
        return result;
    }

    private static void addMatchingSymbols(Project project, List<NavigationItem> list, Predicate<String> matcher,
                                           StringStubIndexExtension<? extends NavigatablePsiElement> indexer, boolean includeNonProjectItems) {
        // includeNonProjectItems widens the lookup from project files to all scope, which also
        // covers libraries.
        GlobalSearchScope scope = includeNonProjectItems ? GlobalSearchScope.allScope(project) : GlobalSearchScope.projectScope(project);
        indexer.processAllKeys(project, key -> {
            if (matcher.test(key)) {
                list.addAll(indexer.get(key, project, scope));
            }
            // Returning false ends the key scan. The check comes after the add, so one key's
            // matches can push the list past 1000.
            if (list.size() < 1000) {
                return true;
            }
            return false;
        });
    }

    private static void throwNullResultException(int i) {
        String message = String.format("@NotNull method %s.%s must not return null", "com/huawei/ideacpp/psi/contribution/CPPSymbolNameContributor",
                i == 1 ? "getItemsByName" : "getNames");
        throw new IllegalStateException(message);
    }
}
