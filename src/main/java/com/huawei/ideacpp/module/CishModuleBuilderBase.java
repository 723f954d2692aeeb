/*
 * Shared wizard and setup logic for the C and C++ module builders. The wizard consists of one SDK
 * step, filtered by each subclass's isSuitableSdkType. Setup adds a content entry, creates a src
 * directory under it, registers that directory as a source folder, and applies the SDK chosen in
 * the wizard.
 */
package com.huawei.ideacpp.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.ide.util.projectWizard.SdkSettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import org.jetbrains.annotations.NotNull;

public abstract class CishModuleBuilderBase extends ModuleBuilder {
  @Override
  public String getGroupName() {
    return "C/C++";
  }

  @Override
  public ModuleWizardStep[] createWizardSteps(@NotNull WizardContext wizardContext, @NotNull ModulesProvider modulesProvider) {
    // Delegates to the subclass's isSuitableSdkType, so each builder's SDK list shows only its own
    // SDK type.
    Condition<SdkTypeId> filter = (id) -> this.isSuitableSdkType(id);

    // Wraps the SDK selection step with a heading label
    return new ModuleWizardStep[]{new SdkSettingsStep(wizardContext, this, filter, null) {
      @Override
      public JComponent getComponent() {
        JComponent oldComponent = super.getComponent();

        JPanel panel = new JPanel(new MigLayout());
        // The wrap constraint ends the row after the heading, putting the original SDK panel on
        // the next row with a gap above it.
        panel.add(new JLabel("Select a compiler to use"), "wrap 20");
        panel.add(oldComponent);

        return panel;
      }
    }};
  }

  @Override
  public void setupRootModel(@NotNull ModifiableRootModel model) {
    ContentEntry e = doAddContentEntry(model);
    // Without a content entry, setup stops here, so no source folder is added and no SDK is set.
    if (e == null) return;

    // For example, a content entry path of /work/demo gives the source root /work/demo/src.
    Path root = Paths.get(getContentEntryPath(), "src");

    File dir = root.toFile();
    // Missing parent directories are created as well, and an existing directory is reused; if
    // creation fails, setup aborts with an exception.
    if (!dir.exists() && !dir.mkdirs()) throw new IllegalStateException("Could not create directory: " + dir);

    // Refreshing makes the virtual file system see a directory that may have just been created; if
    // it still is not found, no source folder is added, but the SDK is still set. The false flag
    // marks it as a production, not test, source root.
    VirtualFile f = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(root.toFile());
    if (f != null) e.addSourceFolder(f, false);

    model.setSdk(getModuleJdk());
  }
}
