// Stand-in for the IntelliJ Platform's ConfigurableExtensionPointUtil
// (com.intellij.openapi.options.ex.ConfigurableExtensionPointUtil), which Debian's 183 jars lack: makes the
// application settings page of a ConfigurableProvider class.
package com.intellij.openapi.options.ex;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConfigurableExtensionPointUtil {
    private ConfigurableExtensionPointUtil() {
    }

    @Nullable
    public static Configurable createApplicationConfigurableForProvider(@NotNull Class<? extends ConfigurableProvider> providerClass) {
        ConfigurableProvider provider;
        try {
            provider = providerClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return provider.canCreateConfigurable() ? provider.createConfigurable() : null;
    }
}
