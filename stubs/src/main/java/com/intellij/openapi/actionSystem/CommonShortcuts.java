/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.actionSystem.CommonShortcuts (not in Debian's 183 jars):
 * the shortcut sets of the common commands.
 */
package com.intellij.openapi.actionSystem;

import javax.swing.KeyStroke;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

public final class CommonShortcuts {
    private CommonShortcuts() {
    }

    public static ShortcutSet getNew() {
        return new CustomShortcutSet(new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), null),
            new KeyboardShortcut(KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.ALT_DOWN_MASK), null));
    }

    public static ShortcutSet getDelete() {
        return new CustomShortcutSet(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
    }
}
