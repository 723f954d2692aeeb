// Stand-in for the IntelliJ Platform's ProjectAttachProcessor (com.intellij.projectImport.ProjectAttachProcessor),
// which Debian's 183 jars lack: attaches a project to the open one, in IDEs that register such a processor
// (extension point com.intellij.projectAttachProcessor).
package com.intellij.projectImport;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;

public class ProjectAttachProcessor {
    public static final ExtensionPointName<ProjectAttachProcessor> EP_NAME =
            ExtensionPointName.create("com.intellij.projectAttachProcessor");

    public static boolean canAttachToProject() {
        return Extensions.getRootArea().hasExtensionPoint(EP_NAME.getName()) && !EP_NAME.getExtensionList().isEmpty();
    }
}
