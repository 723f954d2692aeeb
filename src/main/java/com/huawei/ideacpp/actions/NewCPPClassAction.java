/*
 * Action that sets its extension list to .cpp and opens CPPNewClassDialog, passing itself rather
 * than the newFileAction argument.
 */
package com.huawei.ideacpp.actions;

import com.intellij.openapi.project.Project;

import java.util.Collections;

public class NewCPPClassAction extends CPPNewFileAction {
    public NewCPPClassAction() {
        extensions = Collections.singletonList(".cpp");
    }

    @Override
    protected final DialogWithParameters createDialog(Project project, CPPNewFileAction newFileAction) {
        return new CPPNewClassDialog(project, "New C++ Class", this);
    }
}
