/*
 * Action that sets its extension list to .h and opens CPPNewHeaderFileDialog with a header-file
 * title, passing on the action it receives.
 */
package com.huawei.ideacpp.actions;

import com.intellij.openapi.project.Project;

import java.util.Collections;

public class NewCHeaderAction extends CPPNewFileAction {
    public NewCHeaderAction() {
        extensions = Collections.singletonList(".h");
    }

    @Override
    protected final DialogWithParameters createDialog(Project project, CPPNewFileAction newFileAction) {
        return new CPPNewHeaderFileDialog(project, "Create C/C++ Header File", newFileAction);
    }
}
