// Stand-in for the IntelliJ Platform's ModuleGroup (com.intellij.ide.projectView.impl.ModuleGroup), which Debian's 183
// jars lack: a group of modules in the project view, named by its path of group names.
package com.intellij.ide.projectView.impl;

import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class ModuleGroup {
    public static final DataKey<ModuleGroup[]> ARRAY_DATA_KEY = DataKey.create("moduleGroup.array");

    private final List<String> myGroupPath;

    public ModuleGroup(@NotNull List<String> groupPath) {
        myGroupPath = groupPath;
    }

    @NotNull
    public String[] getGroupPath() {
        return myGroupPath.toArray(new String[0]);
    }

    @NotNull
    public List<String> getGroupPathList() {
        return myGroupPath;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ModuleGroup && ((ModuleGroup) o).myGroupPath.equals(myGroupPath);
    }

    @Override
    public int hashCode() {
        return myGroupPath.hashCode();
    }

    @Override
    public String toString() {
        return myGroupPath.isEmpty() ? "" : myGroupPath.get(myGroupPath.size() - 1);
    }
}
