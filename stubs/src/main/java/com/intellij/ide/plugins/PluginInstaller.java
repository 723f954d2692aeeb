// Stand-in for the IntelliJ Platform's PluginInstaller (com.intellij.ide.plugins.PluginInstaller), which Debian's 183
// jars lack: keeps the plug-in state listeners and tells them of installs and uninstalls.
package com.intellij.ide.plugins;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PluginInstaller {
    private static final List<PluginStateListener> LISTENERS = new CopyOnWriteArrayList<>();

    private PluginInstaller() {
    }

    public static void addStateListener(@NotNull PluginStateListener listener) {
        LISTENERS.add(listener);
    }

    public static void removeStateListener(@NotNull PluginStateListener listener) {
        LISTENERS.remove(listener);
    }

    static void fireInstalled(@NotNull IdeaPluginDescriptor descriptor) {
        for (PluginStateListener listener : LISTENERS) {
            listener.install(descriptor);
        }
    }
}
