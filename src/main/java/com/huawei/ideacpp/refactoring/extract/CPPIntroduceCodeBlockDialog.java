/*
 * Extract dialog whose OK action copies the entered name and return type into a separate result
 * block before closing. Cancel closes without writing anything, so the result block keeps its
 * previous values.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.intellij.openapi.project.Project;

class CPPIntroduceCodeBlockDialog extends CPPExtractBlockDialog {
    private CPPCodeBlock resultBlock;

    CPPIntroduceCodeBlockDialog(CPPIntroduceCodeBlockHandler handler, Project project, CPPCodeBlock codeBlock, CPPCodeBlock result) {
        super(project, codeBlock);
        resultBlock = result;
    }

    @Override
    protected void doAction() {
        resultBlock.name = getName();
        resultBlock.returnType = getReturnType();
        closeOKAction();
    }

    @Override
    public void doCancelAction() {
        close(CANCEL_EXIT_CODE);
    }

}
