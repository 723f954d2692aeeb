/*
 * Builds C++ modules, adding a language-level wizard step in front of the inherited SDK step. The
 * inner step writes the selected level into the builder's languageLevel field. setupRootModel then
 * hands that field to the module's language-level service. This means the step's updateDataModel
 * has to run before setupRootModel reads the field.
 */
package com.huawei.ideacpp.module;

import com.huawei.ideacpp.project.langLevel.CPPLanguageComboBox;
import com.huawei.ideacpp.project.langLevel.CPPLanguageLevel;
import com.huawei.ideacpp.project.langLevel.CPPLanguageLevelService;
import com.huawei.ideacpp.sdk.CPPSdkType;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.ui.VerticalFlowLayout;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

public class CPPModuleBuilder extends CishModuleBuilderBase {
  /**
   * Stays null until the language-level step's updateDataModel runs; setupRootModel passes
   * whatever it holds to the language service.
   */
  private CPPLanguageLevel languageLevel;

  @Override
  public ModuleType getModuleType() {
    return CPPModuleType.getInstance();
  }

  @Override
  public boolean isSuitableSdkType(SdkTypeId sdk) {
    return sdk == CPPSdkType.getInstance();
  }

  @Override
  public ModuleWizardStep[] createWizardSteps(@NotNull WizardContext wizardContext, @NotNull ModulesProvider modulesProvider) {
    ModuleWizardStep[] super_steps = super.createWizardSteps(wizardContext, modulesProvider);
    ModuleWizardStep step = new CPPLanguageLevelStep();

    // The language-level step goes first and the inherited steps follow. For example, one
    // inherited SDK step gives a two-element array of the level step and then the SDK step, since
    // length minus one equals the inherited count.
    ModuleWizardStep[] steps = new ModuleWizardStep[1 + super_steps.length];
    steps[0] = step;

    System.arraycopy(super_steps, 0, steps, 1, steps.length - 1);

    return steps;
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel model) {
    super.setupRootModel(model);

    // The service is fetched as a component of the module just configured by the base class; the
    // level is set for that module and then committed.
    CPPLanguageLevelService langService = model.getModule().getComponent(CPPLanguageLevelService.class);
    langService.setLanguageLevel(model.getModule(), languageLevel);
    langService.commit();
  }

  private class CPPLanguageLevelStep extends ModuleWizardStep {
    private CPPModuleBuilder moduleBuilder;
    private CPPLanguageComboBox languageComboBox;

    private CPPLanguageLevelStep() {
      moduleBuilder = CPPModuleBuilder.this;
    }

    @Override
    public JComponent getComponent() {
      JPanel panel = new JPanel(new VerticalFlowLayout());

      // A new combo box is created on each getComponent call, and updateDataModel reads whichever
      // was created last, so it relies on getComponent having run first.
      languageComboBox = new CPPLanguageComboBox();
      LabeledComponent<CPPLanguageComboBox> langCom = new LabeledComponent<>();
      langCom.setText("Language level:");
      langCom.setComponent(languageComboBox);
      langCom.setLabelLocation(BorderLayout.WEST);

      panel.add(langCom);

      return panel;
    }

    @Override
    public void updateDataModel() {
      moduleBuilder.languageLevel = (CPPLanguageLevel)languageComboBox.getSelectedItem();
    }
  }
}
