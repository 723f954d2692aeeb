// Stand-in for the IntelliJ Platform's PluginStateListener (com.intellij.ide.plugins.PluginStateListener), which
// Debian's 183 jars lack: hears plug-ins being installed and uninstalled.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

public interface PluginStateListener {
    void install(@NotNull IdeaPluginDescriptor descriptor);

    void uninstall(@NotNull IdeaPluginDescriptor descriptor);
}
