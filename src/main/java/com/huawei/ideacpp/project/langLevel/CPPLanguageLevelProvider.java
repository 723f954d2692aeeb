/*
 * Supplies the language level settings page for one module, and only for modules whose type name
 * is exactly CPP_MODULE_TYPE.
 */
package com.huawei.ideacpp.project.langLevel;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurableProvider;

import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class CPPLanguageLevelProvider extends ConfigurableProvider {
    private final Module module;

    public CPPLanguageLevelProvider(Module module) { 
        this.module = module;
    }

    @Nullable
    @Override
    public Configurable createConfigurable() {
        return new CPPLanguageLevelConfigurable(module);
    }

    @Override
    public boolean canCreateConfigurable() {
        // Objects.equals makes a null type name give false.
        return Objects.equals(module.getModuleTypeName(), "CPP_MODULE_TYPE");
    }
}
