// Stand-in for the IntelliJ Platform's Keymap (com.intellij.openapi.keymap.Keymap), which Debian's 183 jars lack: the
// shortcuts bound to action ids.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;
import org.jetbrains.annotations.NotNull;

public interface Keymap {
    @NotNull
    String getName();

    @NotNull
    Shortcut[] getShortcuts(String actionId);

    void addShortcut(@NotNull String actionId, @NotNull Shortcut shortcut);
}
