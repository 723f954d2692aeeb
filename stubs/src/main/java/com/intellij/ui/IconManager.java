/*
 * Stand-in for IntelliJ Platform's com.intellij.ui.IconManager (not in Debian's 183 jars): loads icons by path.
 */
package com.intellij.ui;

import com.intellij.openapi.util.IconLoader;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public class IconManager {
    private static final IconManager INSTANCE = new IconManager();

    @NotNull
    public static IconManager getInstance() {
        return INSTANCE;
    }

    /** The icon at the resource path, found through the class's loader. */
    @NotNull
    public Icon getIcon(@NotNull String path, @NotNull Class<?> aClass) {
        return IconLoader.getIcon(path, aClass);
    }
}
