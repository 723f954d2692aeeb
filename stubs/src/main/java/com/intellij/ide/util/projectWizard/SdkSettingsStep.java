// Stand-in for the IntelliJ Platform's SdkSettingsStep (com.intellij.ide.util.projectWizard.SdkSettingsStep), which
// Debian's 183 jars lack: the wizard page that chooses the module's SDK among the configured SDKs whose type the
// filter accepts; the choice becomes the builder's module SDK and the wizard's project SDK.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.projectRoots.ProjectJdkTable;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;

public class SdkSettingsStep extends ModuleWizardStep {
    protected final WizardContext myWizardContext;
    protected final ModuleBuilder myModuleBuilder;
    private final JComboBox<Sdk> myJdkComboBox;

    public SdkSettingsStep(@NotNull WizardContext context, @NotNull ModuleBuilder moduleBuilder,
                           @NotNull Condition<? super SdkTypeId> sdkTypeIdFilter, @Nullable Condition<? super Sdk> sdkFilter) {
        myWizardContext = context;
        myModuleBuilder = moduleBuilder;
        DefaultComboBoxModel<Sdk> model = new DefaultComboBoxModel<>();
        for (Sdk sdk : ProjectJdkTable.getInstance().getAllJdks()) {
            if (sdkTypeIdFilter.value(sdk.getSdkType()) && (sdkFilter == null || sdkFilter.value(sdk))) {
                model.addElement(sdk);
            }
        }
        myJdkComboBox = new JComboBox<>(model);
    }

    @Override
    public JComponent getComponent() {
        return myJdkComboBox;
    }

    @Override
    public void updateDataModel() {
        Sdk sdk = (Sdk) myJdkComboBox.getSelectedItem();
        myWizardContext.setProjectJdk(sdk);
        myModuleBuilder.setModuleJdk(sdk);
    }

    @Override
    public boolean validate() throws ConfigurationException {
        // With no SDK chosen, or none configured, the step fails with this exception; the
        // platform's step instead asks whether to go on without an SDK.
        if (myJdkComboBox.getSelectedItem() == null) {
            throw new ConfigurationException("Please specify the SDK", "No SDK Specified");
        }
        return true;
    }
}
