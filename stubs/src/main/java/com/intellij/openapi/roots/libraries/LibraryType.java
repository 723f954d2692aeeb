// Stand-in for the IntelliJ Platform's LibraryType (com.intellij.openapi.roots.libraries.LibraryType), which Debian's
// 183 jars lack: a kind of library: its persistent kind, how new ones are made and edited, and its root types.
package com.intellij.openapi.roots.libraries;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

/**
 * A library kind tied to the one persistent kind given at construction.
 */
public abstract class LibraryType<P extends LibraryProperties> {
    public static final ExtensionPointName<LibraryType<?>> EP_NAME = ExtensionPointName.create("com.intellij.library.type");

    private final PersistentLibraryKind<P> myKind;

    protected LibraryType(@NotNull PersistentLibraryKind<P> libraryKind) {
        myKind = libraryKind;
    }

    @NotNull
    public PersistentLibraryKind<P> getKind() {
        return myKind;
    }

    @Nullable
    public abstract String getCreateActionName();

    @Nullable
    public abstract NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent,
                                                             @Nullable VirtualFile contextDirectory, @NotNull Project project);

    @Nullable
    public abstract LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent<P> editorComponent);

    /**
     * Unlike the platform, whose default is the classes root type, this stub gives no root types.
     */
    @NotNull
    public OrderRootType[] getExternalRootTypes() {
        return new OrderRootType[0];
    }
}
