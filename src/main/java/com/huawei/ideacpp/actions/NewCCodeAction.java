/*
 * Action whose extension list starts as .c and which opens the source-file dialog; the type picked
 * in that dialog overwrites the list on OK.
 */
package com.huawei.ideacpp.actions;

import com.intellij.openapi.project.Project;

import java.util.Collections;

public class NewCCodeAction extends CPPNewFileAction {

    public NewCCodeAction() {
        extensions = Collections.singletonList(".c");
    }

    @Override
    protected final DialogWithParameters createDialog(Project project, CPPNewFileAction newFileAction) {
        return new CPPNewSourceFileDialog(project, "Create C/C++ Source File", newFileAction);
    }
}
