/*
 * Stand-in for the IntelliJ Platform's com.intellij.navigation.GotoClassContributor (not in Debian's 183 jars): a
 * "go to class" contributor, which can also give an item's qualified name.
 */
package com.intellij.navigation;

import org.jetbrains.annotations.Nullable;

public interface GotoClassContributor extends ChooseByNameContributor {
    @Nullable
    String getQualifiedName(NavigationItem item);

    @Nullable
    String getQualifiedNameSeparator();
}
