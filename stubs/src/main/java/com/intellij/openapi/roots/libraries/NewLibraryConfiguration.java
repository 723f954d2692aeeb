// Stand-in for the IntelliJ Platform's NewLibraryConfiguration (com.intellij.openapi.roots.libraries.NewLibraryConfiguration),
// which Debian's 183 jars lack: a library about to be made: its name, type and properties.
package com.intellij.openapi.roots.libraries;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class NewLibraryConfiguration {
    private final String myDefaultLibraryName;
    private final LibraryType<?> myLibraryType;
    private final LibraryProperties myProperties;

    protected NewLibraryConfiguration(@NotNull String defaultLibraryName, @Nullable LibraryType<?> libraryType,
                                      @Nullable LibraryProperties properties) {
        myDefaultLibraryName = defaultLibraryName;
        myLibraryType = libraryType;
        myProperties = properties;
    }

    @NotNull
    public String getDefaultLibraryName() {
        return myDefaultLibraryName;
    }

    @Nullable
    public LibraryType<?> getLibraryType() {
        return myLibraryType;
    }

    @Nullable
    public LibraryProperties getProperties() {
        return myProperties;
    }
}
