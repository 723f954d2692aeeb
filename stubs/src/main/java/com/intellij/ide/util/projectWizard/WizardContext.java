// Stand-in for the IntelliJ Platform's WizardContext (com.intellij.ide.util.projectWizard.WizardContext), which
// Debian's 183 jars lack: what the steps of the new project/module wizard share.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.UserDataHolderBase;
import org.jetbrains.annotations.Nullable;

public class WizardContext extends UserDataHolderBase {
    private final Project myProject;
    private final Disposable myDisposable;
    private String myProjectName;
    private String myProjectFileDirectory;
    private Sdk myProjectJdk;

    public WizardContext(@Nullable Project project, Disposable parentDisposable) {
        myProject = project;
        myDisposable = parentDisposable;
    }

    @Nullable
    public Project getProject() {
        return myProject;
    }

    public Disposable getDisposable() {
        return myDisposable;
    }

    public boolean isCreatingNewProject() {
        return myProject == null;
    }

    public String getProjectName() {
        return myProjectName;
    }

    public void setProjectName(String projectName) {
        myProjectName = projectName;
    }

    /**
     * This stub returns null until a directory is set, unlike the platform, whose getter then
     * falls back to a computed default directory.
     */
    public String getProjectFileDirectory() {
        return myProjectFileDirectory;
    }

    public void setProjectFileDirectory(String directory) {
        myProjectFileDirectory = directory;
    }

    public Sdk getProjectJdk() {
        return myProjectJdk;
    }

    public void setProjectJdk(Sdk sdk) {
        myProjectJdk = sdk;
    }
}
