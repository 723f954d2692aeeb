// Stand-in for the IntelliJ Platform's KeymapManager (com.intellij.openapi.keymap.KeymapManager), which Debian's 183
// jars lack: the active keymap of the IDE; here one that holds the shortcuts added to it.
package com.intellij.openapi.keymap;

import com.intellij.openapi.actionSystem.Shortcut;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A single active keymap named Default that starts empty and holds only the shortcuts added to it,
 * with none of the IDE's own bindings.
 */
public class KeymapManager {
    private static final KeymapManager INSTANCE = new KeymapManager();

    private final Keymap myActiveKeymap = new Keymap() {
        private final Map<String, List<Shortcut>> myShortcuts = new ConcurrentHashMap<>();

        @NotNull
        @Override
        public String getName() {
            return "Default";
        }

        @NotNull
        @Override
        public Shortcut[] getShortcuts(String actionId) {
            List<Shortcut> shortcuts = actionId == null ? null : myShortcuts.get(actionId);
            return shortcuts == null ? new Shortcut[0] : shortcuts.toArray(new Shortcut[0]);
        }

        @Override
        public void addShortcut(@NotNull String actionId, @NotNull Shortcut shortcut) {
            myShortcuts.computeIfAbsent(actionId, id -> new ArrayList<>()).add(shortcut);
        }
    };

    public static KeymapManager getInstance() {
        return INSTANCE;
    }

    @NotNull
    public Keymap getActiveKeymap() {
        return myActiveKeymap;
    }
}
