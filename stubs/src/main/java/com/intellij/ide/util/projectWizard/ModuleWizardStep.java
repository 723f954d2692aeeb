// Stand-in for the IntelliJ Platform's ModuleWizardStep (com.intellij.ide.util.projectWizard.ModuleWizardStep), which
// Debian's 183 jars lack: one page of the new module wizard; updateDataModel hands its values to the builder.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

public abstract class ModuleWizardStep {
    public abstract JComponent getComponent();

    public abstract void updateDataModel();

    public boolean validate() throws ConfigurationException {
        return true;
    }

    public void updateStep() {
    }

    public void disposeUIResources() {
    }
}
