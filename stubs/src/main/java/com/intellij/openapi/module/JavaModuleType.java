// Stand-in for the IntelliJ Platform's JavaModuleType (com.intellij.openapi.module.JavaModuleType), which Debian's
// 183 jars lack: the kind of module of Java code (id JAVA_MODULE).
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import org.jetbrains.annotations.NotNull;

import javax.swing.Icon;

/**
 * createModuleBuilder gives a bare ModuleBuilder and getNodeIcon gives null, where the platform
 * gives a Java module builder and an icon.
 */
public class JavaModuleType extends ModuleType<ModuleBuilder> {
    public static final String JAVA_MODULE = "JAVA_MODULE";

    public JavaModuleType() {
        super(JAVA_MODULE);
    }

    public static ModuleType getModuleType() {
        return ModuleTypeManager.getInstance().findByID(JAVA_MODULE);
    }

    @NotNull
    @Override
    public ModuleBuilder createModuleBuilder() {
        return new ModuleBuilder() {
            @Override
            public ModuleType getModuleType() {
                return JavaModuleType.this;
            }
        };
    }

    @NotNull
    @Override
    public String getName() {
        return "Java Module";
    }

    @NotNull
    @Override
    public String getDescription() {
        return "Java modules are used for developing JVM-based desktop and web applications.";
    }

    @Override
    public Icon getNodeIcon(boolean isOpened) {
        return null;
    }
}
