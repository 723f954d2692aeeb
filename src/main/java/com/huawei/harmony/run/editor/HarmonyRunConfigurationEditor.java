/*
 * Lets the user pick a run configuration's module from a combo box and tick whether multiple HAP
 * packages are deployed, and copies these two values between the controls and a configuration. The
 * constructor fills the combo box once with the project's module names and stacks the module row
 * above the checkbox. resetEditorFrom loads a configuration into the controls and applyEditorTo
 * writes them back. Both touch the multi-HAP flag only for a HarmonyRunConfiguration, so other
 * configuration types carry just the module.
 */
package com.huawei.harmony.run.editor;

import com.android.tools.idea.run.AndroidRunConfigurationBase;
import com.google.common.base.Predicate;
import com.huawei.harmony.run.configuration.HarmonyRunConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The settings page of a HarmonyOS run configuration: the module to run and whether all the project's
 * HAPs are deployed.
 */
public class HarmonyRunConfigurationEditor<T extends AndroidRunConfigurationBase> extends SettingsEditor<T> {
    private final JComboBox<String> myModules = new JComboBox<>();
    private final JCheckBox myDeployMultiHap = new JCheckBox("Deploy Multi Hap Packages");
    private final Project myProject;
    /**
     * GridLayout(0, 1) allows any number of rows in a single column, so each component added in
     * the constructor gets a full-width row of its own.
     */
    private final JPanel myPanel = new JPanel(new GridLayout(0, 1));

    public HarmonyRunConfigurationEditor(Project project, Predicate<AndroidFacet> libraryProjectValidator, T config) {
        myProject = project;
        // The list is a snapshot taken when the editor is built; modules added later do not appear
        // until a new editor is made.
        for (Module module : ModuleManager.getInstance(project).getModules()) {
            myModules.addItem(module.getName());
        }
        JPanel modulePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        modulePanel.add(new JLabel("Module:"));
        modulePanel.add(myModules);
        myPanel.add(modulePanel);
        myPanel.add(myDeployMultiHap);
    }

    @Override
    protected void resetEditorFrom(@NotNull T configuration) {
        Module module = configuration.getConfigurationModule().getModule();
        myModules.setSelectedItem(module == null ? null : module.getName());
        if (configuration instanceof HarmonyRunConfiguration) {
            myDeployMultiHap.setSelected(((HarmonyRunConfiguration) configuration).getIsDeployMultiHap());
        }
    }

    @Override
    protected void applyEditorTo(@NotNull T configuration) {
        Object name = myModules.getSelectedItem();
        // The combo box stores names, so the Module is looked up again by its name. No selection,
        // or a name that no longer matches a module, leaves the configuration without a module.
        configuration.getConfigurationModule().setModule(
            name == null ? null : ModuleManager.getInstance(myProject).findModuleByName(name.toString()));
        if (configuration instanceof HarmonyRunConfiguration) {
            ((HarmonyRunConfiguration) configuration).setIsDeployMultiHap(myDeployMultiHap.isSelected());
        }
    }

    @NotNull
    @Override
    protected JComponent createEditor() {
        // Returns the panel built in the constructor, the same instance on each call.
        return myPanel;
    }
}
