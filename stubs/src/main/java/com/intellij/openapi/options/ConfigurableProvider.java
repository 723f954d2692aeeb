// Stand-in for the IntelliJ Platform's ConfigurableProvider (com.intellij.openapi.options.ConfigurableProvider),
// which Debian's 183 jars lack: makes a settings page when it can.
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nullable;

public abstract class ConfigurableProvider {
    @Nullable
    public abstract Configurable createConfigurable();

    public boolean canCreateConfigurable() {
        return true;
    }
}
