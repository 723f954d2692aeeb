/*
 * Feeds the go-to-class popup with struct, enum and typedef names taken through TypeContribution,
 * and turns chosen items into qualified names joined with "::". getNames supplies every candidate
 * key; getItemsByName then fetches the items for one chosen name, filtered by the typed pattern.
 */
package com.huawei.ideacpp.psi.contribution;

import com.intellij.navigation.GotoClassContributor;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPClassNameContributor implements GotoClassContributor {
    @Override
    public @NotNull String[] getNames(Project project, boolean includeNonProjectItems) {
        List<String> names = new ArrayList<>();
        TypeContribution.collectAllNames(project, names);
        String[] result = names.toArray(ArrayUtil.EMPTY_STRING_ARRAY);
        if (result == null) {
            throwNullResultException(0);
        }
        return result;
    }

    @Override
    public @NotNull NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems) {
        List<NavigationItem> list = new ArrayList<>();
        CPPNameMatcher matcher = new CPPNameMatcher(pattern);
        // A key passes only when it equals the chosen name exactly and also fits the typed pattern
        // under CPPNameMatcher; includeNonProjectItems picks between project scope and all scope.
        TypeContribution.addMatchingItems(project, list, key -> key.equals(name) && matcher.matches(key), includeNonProjectItems);
        NavigationItem[] result = list.toArray(NavigationItem.EMPTY_NAVIGATION_ITEM_ARRAY);
        if (result == null) {
            throwNullResultException(1);
        }
        return result;
    }

    @Override
    public @Nullable String getQualifiedName(NavigationItem item) {
        // The presentation's location string serves as the namespace: location "ns" with text
        // "Foo" gives "ns::Foo". With no location the bare text is returned, and with no
        // presentation the result is null.
        ItemPresentation presentation = item.getPresentation();
        if (presentation == null) {
            return null;
        }
        String namespace = presentation.getLocationString();
        String name = presentation.getPresentableText();
        if (namespace == null) {
            return name;
        }
        return namespace + "::" + name;
    }

    @Override
    public @Nullable String getQualifiedNameSeparator() {
        return "::";
    }

    /**
     * A value of 1 puts getItemsByName in the message; any other value puts getNames.
     */
    private static void throwNullResultException(int i) {
        String message = String.format("@NotNull method %s.%s must not return null", "com/huawei/ideacpp/psi/contribution/CPPClassNameContributor",
                i == 1 ? "getItemsByName" : "getNames");
        throw new IllegalStateException(message);
    }
}
