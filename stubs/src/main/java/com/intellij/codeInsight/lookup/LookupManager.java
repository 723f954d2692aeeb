/*
 * Stand-in for the IntelliJ Platform's com.intellij.codeInsight.lookup.LookupManager (not in Debian's 183 jars):
 * knows the lookup that is active in each editor.
 */
package com.intellij.codeInsight.lookup;

import com.intellij.codeInsight.lookup.impl.LookupImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public final class LookupManager {
    private static final Key<LookupImpl> ACTIVE_LOOKUP = Key.create("LookupManager.activeLookup");

    private LookupManager() {
    }

    @Nullable
    public static LookupImpl getActiveLookup(@Nullable Editor editor) {
        return editor == null ? null : editor.getUserData(ACTIVE_LOOKUP);
    }

    /** Makes a lookup of the items (each with the prefix it replaces) the editor's active lookup. */
    @NotNull
    public static LookupImpl showLookup(@NotNull Editor editor, @NotNull Map<LookupElement, String> items) {
        LookupImpl lookup = new LookupImpl(editor, items);
        editor.putUserData(ACTIVE_LOOKUP, lookup);
        return lookup;
    }

    public static void hideActiveLookup(@NotNull Editor editor) {
        editor.putUserData(ACTIVE_LOOKUP, null);
    }
}
