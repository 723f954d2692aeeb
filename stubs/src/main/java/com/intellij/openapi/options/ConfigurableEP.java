// Stand-in for the IntelliJ Platform's ConfigurableEP (com.intellij.openapi.options.ConfigurableEP), which Debian's
// 183 jars lack: the bean of a settings page registered on com.intellij.applicationConfigurable or
// com.intellij.projectConfigurable: the page class (instance) or its provider class, with id and name. The page
// class is made with a (Project) constructor when it has one, else with its no-argument one.
package com.intellij.openapi.options;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.project.Project;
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

    /** The page, made for the given project (null for application pages). */
    @Nullable
    public UnnamedConfigurable createConfigurable(@Nullable Project project) {
        try {
            if (providerClass != null) {
                ConfigurableProvider provider = instantiate(findClass(providerClass), project);
                return provider.canCreateConfigurable() ? provider.createConfigurable() : null;
            }
            return instanceClass == null ? null : instantiate(findClass(instanceClass), project);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create settings page " + (id != null ? id : instanceClass), e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T instantiate(Class<?> cls, Project project) throws ReflectiveOperationException {
        if (project != null) {
            try {
                return (T) cls.getConstructor(Project.class).newInstance(project);
            } catch (NoSuchMethodException ignored) {
                // falls back to the no-argument constructor
            }
        }
        java.lang.reflect.Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return (T) constructor.newInstance();
    }
}
