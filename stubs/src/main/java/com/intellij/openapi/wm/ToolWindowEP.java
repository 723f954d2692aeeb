/*
 * Stand-in for IntelliJ Platform's com.intellij.openapi.wm.ToolWindowEP (not in Debian's 183 jars):
 * the bean of the toolWindow extension point: id, anchor, icon, factory class and condition class.
 */
package com.intellij.openapi.wm;

import com.intellij.openapi.extensions.AbstractExtensionPointBean;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.util.xmlb.annotations.Attribute;
import org.jetbrains.annotations.NotNull;

public class ToolWindowEP extends AbstractExtensionPointBean {
    public static final ExtensionPointName<ToolWindowEP> EP_NAME = ExtensionPointName.create("com.intellij.toolWindow");

    @Attribute("id")
    public String id;

    @Attribute("anchor")
    public String anchor;

    @Attribute("secondary")
    public boolean secondary;

    @Attribute("icon")
    public String icon;

    @Attribute("factoryClass")
    public String factoryClass;

    @Attribute("conditionClass")
    public String conditionClass;

    @Attribute("canCloseContents")
    public boolean canCloseContents;

    /**
     * Creates a new factory on every call and throws when the class is missing, whereas the
     * platform's bean keeps one factory and logs a missing class instead.
     */
    @NotNull
    public ToolWindowFactory getToolWindowFactory() {
        try {
            return create(factoryClass, ToolWindowFactory.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("tool window " + id + ": factory class " + factoryClass + " not found", e);
        }
    }

    /** True when the window has no condition class or its condition holds for the project. */
    @SuppressWarnings("unchecked")
    public boolean isAvailable(@NotNull Project project) {
        // A new condition object is built on every call.
        if (conditionClass == null) {
            return true;
        }
        try {
            return ((Condition<Project>) create(conditionClass, Condition.class)).value(project);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("tool window " + id + ": condition class " + conditionClass + " not found", e);
        }
    }

    private <T> T create(String className, Class<T> type) throws ClassNotFoundException {
        Class<?> cls = findClass(className);
        try {
            return type.cast(cls.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + className, e);
        }
    }
}
