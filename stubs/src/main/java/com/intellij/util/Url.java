// Stand-in for the IntelliJ Platform's Url (com.intellij.util.Url), which Debian's 183 jars lack: a parsed URL
// (scheme, authority, path, parameters) as Urls makes it.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Url {
    @NotNull
    String getPath();

    boolean isInLocalFileSystem();

    @Nullable
    String getScheme();

    @Nullable
    String getAuthority();

    @Nullable
    String getParameters();

    @NotNull
    String toExternalForm();

    @NotNull
    Url trimParameters();
}
