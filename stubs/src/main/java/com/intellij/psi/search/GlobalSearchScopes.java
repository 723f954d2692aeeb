/*
 * Stand-in for the IntelliJ Platform's com.intellij.psi.search.GlobalSearchScopes (not in Debian's 183 jars): the
 * search scopes the host builds. The scope of a run is the whole project with its libraries.
 */
package com.intellij.psi.search;

import com.intellij.execution.configurations.RunProfile;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlobalSearchScopes {
    private GlobalSearchScopes() {
    }

    @NotNull
    public static GlobalSearchScope executionScope(@NotNull Project project, @Nullable RunProfile runProfile) {
        return GlobalSearchScope.allScope(project);
    }
}
