// Stand-in for the IntelliJ Platform's ConfigurableEP (com.intellij.openapi.options.ConfigurableEP), which Debian's
// 183 jars lack: the bean of a settings page registered on com.intellij.applicationConfigurable or
// com.intellij.projectConfigurable or com.intellij.moduleConfigurable: the page class (instance) or its provider
// class, with id and name. The class is made with a constructor that takes its owner (a Project or a Module) when it
// has one, else with its no-argument one.
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.Nullable;

public class ConfigurableEP extends AbstractExtensionPointBean {
    @Attribute("instance")
    public String instanceClass;

    @Attribute("provider")
    public String providerClass;

    @Attribute("id")
    public String id;

    @Attribute("displayName")
    public String displayName;

    @Attribute("parentId")
    public String parentId;

    @Attribute("groupId")
    public String groupId;

    /** The page, made for its owner: a project, a module, or null for application pages. */
    @Nullable
    public UnnamedConfigurable createConfigurable(@Nullable Object owner) {
        try {
            if (providerClass != null) {
                ConfigurableProvider provider = instantiate(findClass(providerClass), owner);
                return provider.canCreateConfigurable() ? provider.createConfigurable() : null;
            }
            return instanceClass == null ? null : instantiate(findClass(instanceClass), owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create settings page " + (id != null ? id : instanceClass), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T instantiate(Class<?> cls, Object owner) throws ReflectiveOperationException {
        for (java.lang.reflect.Constructor<?> constructor : cls.getConstructors()) {
            if (owner != null && constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(owner)) {
                return (T) constructor.newInstance(owner);
            }
        }
        java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }
}
