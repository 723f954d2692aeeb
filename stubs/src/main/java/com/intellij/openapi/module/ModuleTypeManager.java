// Stand-in for the IntelliJ Platform's ModuleTypeManager (com.intellij.openapi.module.ModuleTypeManager), which
// Debian's 183 jars lack: the known kinds of module by id, those registered on the extension point
// com.intellij.moduleType (attributes id and implementationClass) and those registered by a call. An unknown id
// gets a plain kind of that id.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Maps module type ids to kinds, from registerModuleType calls and, once, from the
 * com.intellij.moduleType beans; a kind registered by a call keeps its id over a bean's. An
 * unknown id gets a new plain kind each time, named "null" for a null id, whose builder throws.
 */
public class ModuleTypeManager {
    private static final ExtensionPointName<Bean> EP_NAME = ExtensionPointName.create("com.intellij.moduleType");
    private static final ModuleTypeManager INSTANCE = new ModuleTypeManager();

    private final Map<String, ModuleType> myTypes = new LinkedHashMap<>();
    private boolean myLoaded;

    public static ModuleTypeManager getInstance() {
        return INSTANCE;
    }

    public synchronized void registerModuleType(@NotNull ModuleType type) {
        myTypes.put(type.getId(), type);
    }

    @NotNull
    public synchronized ModuleType[] getRegisteredTypes() {
        load();
        return myTypes.values().toArray(new ModuleType[0]);
    }

    @NotNull
    public synchronized ModuleType findByID(@Nullable String moduleTypeId) {
        load();
        ModuleType type = myTypes.get(moduleTypeId);
        return type != null ? type : new Unknown(String.valueOf(moduleTypeId));
    }

    private void load() {
        // While the extension point is absent, nothing is loaded and later lookups try again; once
        // it is found, its beans are read only this once.
        if (myLoaded || !Extensions.getRootArea().hasExtensionPoint(EP_NAME.getName())) {
            return;
        }
        myLoaded = true;
        for (Bean bean : EP_NAME.getExtensionList()) {
            try {
                ModuleType type = (ModuleType) bean.findClass(bean.implementationClass).getDeclaredConstructor().newInstance();
                // A bean without an id is stored under the id its class reports.
                myTypes.putIfAbsent(bean.id != null ? bean.id : type.getId(), type);
            } catch (ReflectiveOperationException e) {
                // One class that cannot be made stops the load with this exception, after myLoaded
                // is already set.
                throw new IllegalStateException("Cannot load module type " + bean.implementationClass, e);
            }
        }
    }

    /** The extension bean of a module type. */
    public static class Bean extends AbstractExtensionPointBean {
        @Attribute("id")
        public String id;

        @Attribute("implementationClass")
        public String implementationClass;
    }

    private static final class Unknown extends ModuleType<ModuleBuilder> {
        Unknown(String id) {
            super(id);
        }

        @NotNull
        @Override
        public ModuleBuilder createModuleBuilder() {
            throw new UnsupportedOperationException("Unknown module type " + getId());
        }

        @NotNull
        @Override
        public String getName() {
            return getId();
        }

        @NotNull
        @Override
        public String getDescription() {
            return "Unknown module type " + getId();
        }

        @Override
        public Icon getNodeIcon(boolean isOpened) {
            return null;
        }
    }
}
