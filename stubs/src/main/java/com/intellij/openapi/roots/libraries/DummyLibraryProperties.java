// Stand-in for the IntelliJ Platform's DummyLibraryProperties (com.intellij.openapi.roots.libraries.DummyLibraryProperties),
// which Debian's 183 jars lack: the properties of a library kind that has none.
package com.intellij.openapi.roots.libraries;

public class DummyLibraryProperties extends LibraryProperties<Object> {
    public static final DummyLibraryProperties INSTANCE = new DummyLibraryProperties();

    @Override
    public Object getState() {
        return null;
    }

    @Override
    public void loadState(Object state) {
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof DummyLibraryProperties;
    }

    @Override
    public int hashCode() {
        return 0;
    }
}
