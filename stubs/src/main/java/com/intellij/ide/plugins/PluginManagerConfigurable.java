// Stand-in for the IntelliJ Platform's PluginManagerConfigurable (com.intellij.ide.plugins.PluginManagerConfigurable),
// which Debian's 183 jars lack: here the ask to restart the IDE after plug-ins changed, which the host would show.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

public class PluginManagerConfigurable {
    public static void shutdownOrRestartApp(@NotNull String title) {
        System.out.println(title + ": restart the IDE to apply the plug-in changes.");
    }
}
