// Stand-in for the IntelliJ Platform's ModuleType (com.intellij.openapi.module.ModuleType), which Debian's 183 jars
// lack: a kind of module: its id, name, description, icon and the builder that makes its modules.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

public abstract class ModuleType<T extends ModuleBuilder> {
    private final String myId;

    protected ModuleType(@NotNull String id) {
        myId = id;
    }

    @NotNull
    public final String getId() {
        return myId;
    }

    /** The builder of this kind's modules (a T; typed ModuleBuilder as the module types declare it). */
    @NotNull
    public abstract ModuleBuilder createModuleBuilder();

    @NotNull
    public abstract String getName();

    @NotNull
    public abstract String getDescription();

    public abstract Icon getNodeIcon(boolean isOpened);

    /** The kind of the given module, found by the module's type name. */
    @NotNull
    public static ModuleType get(@NotNull Module module) {
        return ModuleTypeManager.getInstance().findByID(module.getModuleTypeName());
    }

    @Override
    public String toString() {
        return getName();
    }
}
