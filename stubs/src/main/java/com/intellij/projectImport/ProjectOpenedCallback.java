// Stand-in for the IntelliJ Platform's ProjectOpenedCallback (com.intellij.projectImport.ProjectOpenedCallback), which
// Debian's 183 jars lack: told when a project has been opened, with its module.
package com.intellij.projectImport;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;

public interface ProjectOpenedCallback {
    void projectOpened(Project project, Module module);
}
