// Stand-in for the IntelliJ Platform's Configurable (com.intellij.openapi.options.Configurable), which Debian's 183
// jars lack: a named settings page.
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nullable;

public interface Configurable extends UnnamedConfigurable {
    String getDisplayName();

    @Nullable
    default String getHelpTopic() {
        return null;
    }

    /** Marks a page that lays out its own scrolling. */
    interface NoScroll {
    }
}
