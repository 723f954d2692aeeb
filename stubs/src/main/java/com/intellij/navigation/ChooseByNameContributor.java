/*
 * Stand-in for the IntelliJ Platform's com.intellij.navigation.ChooseByNameContributor (not in Debian's 183 jars):
 * the names a "go to symbol" search can find, and the items under a chosen name.
 */
package com.intellij.navigation;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface ChooseByNameContributor {
    @NotNull
    String[] getNames(Project project, boolean includeNonProjectItems);

    @NotNull
    NavigationItem[] getItemsByName(String name, String pattern, Project project, boolean includeNonProjectItems);
}
