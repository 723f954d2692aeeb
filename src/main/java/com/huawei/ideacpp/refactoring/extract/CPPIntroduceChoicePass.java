/*
 * Callback for the occurrence choice: it records whether every occurrence is to be replaced, then
 * continues with analyzeAndExtract on the same block.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.intellij.execution.ExecutionException;
import com.intellij.openapi.util.Pass;
import com.intellij.refactoring.introduce.inplace.OccurrencesChooser;

class CPPIntroduceChoicePass extends Pass<OccurrencesChooser.ReplaceChoice> {
    private CPPCodeBlock codeBlock;
    private CPPIntroduceCodeBlockHandler handler;

    CPPIntroduceChoicePass(CPPIntroduceCodeBlockHandler handler, CPPCodeBlock codeBlock) {
        this.handler = handler;
        this.codeBlock = codeBlock;
    }

    @Override
    public void pass(OccurrencesChooser.ReplaceChoice choice) {
        // Only ALL sets replaceAll to true; any other choice leaves it false.
        codeBlock.replaceAll = choice == OccurrencesChooser.ReplaceChoice.ALL;

        try {
            handler.analyzeAndExtract(codeBlock);
        } catch (ExecutionException ignored) {
            // Errors are ignored here.
        }
    }
}
