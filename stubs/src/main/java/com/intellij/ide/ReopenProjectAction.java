// Stand-in for the IntelliJ Platform's ReopenProjectAction (com.intellij.ide.ReopenProjectAction), which Debian's 183
// jars lack: the action that opens a recent project again; a project whose folder is gone counts as removed.
package com.intellij.ide;

import com.intellij.ide.impl.ProjectUtil;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import org.jetbrains.annotations.NotNull;

import java.io.File;

public class ReopenProjectAction extends AnAction implements DumbAware {
    private final String myProjectPath;
    private final String myProjectName;
    private boolean myIsRemoved;

    public ReopenProjectAction(@NotNull String projectPath, String projectName, String displayName) {
        super(displayName == null ? projectPath : displayName);
        myProjectPath = projectPath;
        myProjectName = projectName;
    }

    @Override
    public void actionPerformed(@NotNull AnActionEvent e) {
        if (!new File(myProjectPath).exists()) {
            myIsRemoved = true;
            return;
        }
        ProjectUtil.openOrImport(myProjectPath, e.getProject(), false);
    }

    public String getProjectPath() {
        return myProjectPath;
    }

    public String getProjectName() {
        return myProjectName;
    }

    public boolean isRemoved() {
        return myIsRemoved;
    }
}
