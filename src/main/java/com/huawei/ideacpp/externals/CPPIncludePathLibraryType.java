/*
 * Defines a library kind, persisted under the id "cpp-include", for libraries whose only content
 * is include directories attached as source roots. The type has no create action, no creation
 * dialog and no properties editor, so these libraries are only built in code, as the include sync
 * in this package does with INCLUDE_PATH_KIND.
 */
package com.huawei.ideacpp.externals;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.OrderRootType;
import com.intellij.openapi.roots.libraries.DummyLibraryProperties;
import com.intellij.openapi.roots.libraries.LibraryType;
import com.intellij.openapi.roots.libraries.NewLibraryConfiguration;
import com.intellij.openapi.roots.libraries.PersistentLibraryKind;
import com.intellij.openapi.roots.libraries.ui.LibraryEditorComponent;
import com.intellij.openapi.roots.libraries.ui.LibraryPropertiesEditor;
import com.intellij.openapi.vfs.VirtualFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CPPIncludePathLibraryType extends LibraryType<DummyLibraryProperties> {
    /**
     * The sync code compares library kinds to this instance by identity to tell include libraries
     * apart from other libraries. Its properties are always the shared dummy instance.
     */
    public static final PersistentLibraryKind<DummyLibraryProperties> INCLUDE_PATH_KIND = new PersistentLibraryKind<DummyLibraryProperties>("cpp-include") {
        @NotNull
        public final DummyLibraryProperties createDefaultProperties() {
            return DummyLibraryProperties.INSTANCE;
        }
    };

    protected CPPIncludePathLibraryType() {
        super(INCLUDE_PATH_KIND);
    }

    public @Nullable String getCreateActionName() {
        return null;
    }

    public @Nullable NewLibraryConfiguration createNewLibrary(@NotNull JComponent parentComponent, @Nullable VirtualFile contextDirectory, @NotNull Project project) {
        return null;
    }

    public @Nullable LibraryPropertiesEditor createPropertiesEditor(@NotNull LibraryEditorComponent editorComponent) {
        return null;
    }

    @NotNull
    public OrderRootType[] getExternalRootTypes() {
        // Only SOURCES roots can be attached, and these are the roots the sync code adds.
        return new OrderRootType[]{OrderRootType.SOURCES};
    }
}
