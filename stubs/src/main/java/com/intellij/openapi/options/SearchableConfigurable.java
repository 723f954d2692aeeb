// Stand-in for the IntelliJ Platform's SearchableConfigurable (com.intellij.openapi.options.SearchableConfigurable),
// which Debian's 183 jars lack: a settings page with an id.
package com.intellij.openapi.options;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SearchableConfigurable extends Configurable {
    @NotNull
    String getId();

    @Nullable
    default Runnable enableSearch(String option) {
        return null;
    }
}
