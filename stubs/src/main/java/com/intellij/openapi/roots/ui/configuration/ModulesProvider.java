// Stand-in for the IntelliJ Platform's ModulesProvider (com.intellij.openapi.roots.ui.configuration.ModulesProvider),
// which Debian's 183 jars lack: the modules that the project settings and wizard work on.
package com.intellij.openapi.roots.ui.configuration;

import com.intellij.openapi.module.Module;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModulesProvider {
    @NotNull
    Module[] getModules();

    @Nullable
    Module getModule(@NotNull String name);
}
