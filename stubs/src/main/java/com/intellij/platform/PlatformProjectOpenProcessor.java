// Stand-in for the IntelliJ Platform's PlatformProjectOpenProcessor (com.intellij.platform.PlatformProjectOpenProcessor),
// which Debian's 183 jars lack: opens a folder as a project in the IDEs that register it (extension point
// com.intellij.projectOpenProcessor). doOpenProject opens through the host's ProjectManager.
package com.intellij.platform;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.projectImport.ProjectOpenedCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.EnumSet;

/**
 * doOpenProject here reads only FORCE_NEW_FRAME and ignores the line, while the platform's also
 * honours the other options and opens a file at the given line; the callback always gets a null
 * module.
 */
public class PlatformProjectOpenProcessor {
    private static final ExtensionPointName<Object> EP_NAME = ExtensionPointName.create("com.intellij.projectOpenProcessor");

    /** How a project is opened. */
    public enum Option {
        FORCE_NEW_FRAME,
        REOPEN,
        TEMP_PROJECT,
        DO_NOT_USE_DEFAULT_PROJECT
    }

    @Nullable
    public static PlatformProjectOpenProcessor getInstanceIfItExists() {
        if (!Extensions.getRootArea().hasExtensionPoint(EP_NAME.getName())) {
            return null;
        }
        for (Object processor : EP_NAME.getExtensionList()) {
            if (processor instanceof PlatformProjectOpenProcessor) {
                return (PlatformProjectOpenProcessor) processor;
            }
        }
        return null;
    }

    @Nullable
    public static Project doOpenProject(@NotNull VirtualFile virtualFile, @Nullable Project projectToClose, int line,
                                        @Nullable ProjectOpenedCallback callback, @NotNull EnumSet<Option> options) {
        VirtualFile baseDir = virtualFile.isDirectory() ? virtualFile : virtualFile.getParent();
        Project project = ProjectUtil.openOrImport(baseDir.getPath(), projectToClose, options.contains(Option.FORCE_NEW_FRAME));
        if (project != null) {
            ProjectBaseDirectory.getInstance(project).setBaseDir(baseDir);
            if (callback != null) {
                callback.projectOpened(project, null);
            }
        }
        return project;
    }
}
