// Stand-in for the IntelliJ Platform's ModuleBuilder (com.intellij.ide.util.projectWizard.ModuleBuilder), which
// Debian's 183 jars lack: makes a module of its kind: the wizard pages, the name, file and content root, and the
// set-up of the module's root model.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.ModuleType;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.projectRoots.SdkTypeId;
import com.intellij.openapi.roots.ContentEntry;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ui.configuration.ModulesProvider;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;

public abstract class ModuleBuilder {
    private String myName;
    private String myModuleFilePath;
    private String myContentEntryPath;
    private Sdk myJdk;

    public abstract ModuleType getModuleType();

    public ModuleWizardStep[] createWizardSteps(@NotNull WizardContext wizardContext, @NotNull ModulesProvider modulesProvider) {
        return new ModuleWizardStep[0];
    }

    public void setupRootModel(@NotNull ModifiableRootModel modifiableRootModel) throws ConfigurationException {
    }

    public String getGroupName() {
        return getModuleType().getName();
    }

    public boolean isSuitableSdkType(SdkTypeId sdkType) {
        return true;
    }

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public String getModuleFilePath() {
        return myModuleFilePath;
    }

    public void setModuleFilePath(String path) {
        myModuleFilePath = path;
    }

    @Nullable
    public String getContentEntryPath() {
        return myContentEntryPath;
    }

    public void setContentEntryPath(String path) {
        myContentEntryPath = path == null ? null : FileUtil.toSystemIndependentName(path);
    }

    @Nullable
    public Sdk getModuleJdk() {
        return myJdk;
    }

    public void setModuleJdk(@Nullable Sdk jdk) {
        myJdk = jdk;
    }

    /** Adds the content root (made on disk if missing) to the model, or returns null when the builder has none. */
    @Nullable
    protected ContentEntry doAddContentEntry(@NotNull ModifiableRootModel modifiableRootModel) {
        String path = getContentEntryPath();
        if (path == null) {
            return null;
        }
        File dir = new File(path);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        VirtualFile root = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(dir);
        return root == null ? null : modifiableRootModel.addContentEntry(root);
    }
}
