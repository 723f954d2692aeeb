/*
 * Registers the "Js Attach" run configuration type. A shared singleton owns one nested factory,
 * and that factory builds JsAttachConfiguration templates for a project. Both factory getters
 * return the same factory object, so configurations made through either path come from the same
 * type.
 */
package com.huawei.harmony.run.ace;

import com.huawei.harmony.utils.ResourceUtils;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JsAttachConfigurationType implements ConfigurationType {
    /**
     * Created eagerly and used by JsDebugger; the public constructor still allows more instances,
     * each with its own factory.
     */
    private static final JsAttachConfigurationType INSTANCE = new JsAttachConfigurationType();

    public static JsAttachConfigurationType getInstance() {
        return INSTANCE;
    }

    public static class JsAttachConfigurationFactory extends ConfigurationFactory {
        protected JsAttachConfigurationFactory(@NotNull ConfigurationType type) {
            super(type);
        }

        @Override
        @NotNull
        public RunConfiguration createTemplateConfiguration(@NotNull Project project) {
            return new JsAttachConfiguration(project, this);
        }
    }

    /**
     * Created once per type instance in the constructor, with this type passed in so the factory
     * reports it as its owner.
     */
    private final ConfigurationFactory myConfigurationFactory;

    public JsAttachConfigurationType() {
        myConfigurationFactory = new JsAttachConfigurationFactory(this);
    }

    @NotNull
    @Override
    public String getDisplayName() {
        return "Js Attach";
    }

    @Nls
    @Override
    public String getConfigurationTypeDescription() {
        return "Js Attach Configuration";
    }

    @Override
    public Icon getIcon() {
        return ResourceUtils.ARK_ICON_16;
    }


    @NotNull
    @Override
    public String getId() {
        // Fixed identifier for this type, kept separate from the display name so that changing the
        // shown text does not change it.
        return "JsAttachConfigurationType";
    }

    public ConfigurationFactory getConfigurationFactory() {
        return myConfigurationFactory;
    }

    @Override
    public ConfigurationFactory[] getConfigurationFactories() {
        return new ConfigurationFactory[] {
                myConfigurationFactory
        };
    }
}
