/*
 * Stand-in for the IntelliJ Platform's com.intellij.ide.hierarchy.HierarchyBrowserManager (not in Debian's 183 jars):
 * the per-project settings of the hierarchy views, kept with the project.
 */
package com.intellij.ide.hierarchy;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public final class HierarchyBrowserManager {
    private static final Key<HierarchyBrowserManager> KEY = Key.create("HierarchyBrowserManager");

    /** The settings. */
    public static final class State {
        public boolean SORT_ALPHABETICALLY;
    }

    private final State myState = new State();

    @NotNull
    public static HierarchyBrowserManager getInstance(@NotNull Project project) {
        HierarchyBrowserManager manager = project.getUserData(KEY);
        if (manager == null) {
            manager = new HierarchyBrowserManager();
            project.putUserData(KEY, manager);
        }
        return manager;
    }

    @NotNull
    public State getState() {
        return myState;
    }
}
