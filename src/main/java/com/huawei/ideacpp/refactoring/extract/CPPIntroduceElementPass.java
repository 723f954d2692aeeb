/*
 * Callback for the element the user picked. An expression statement is added to the block's
 * statements; anything else becomes its expression. The handler then continues with
 * processExtraction on the same block.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.huawei.ideacpp.psi.CPPExpressionStatement;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.intellij.execution.ExecutionException;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;

class CPPIntroduceElementPass extends Pass<PsiElement> {
    private CPPCodeBlock codeBlock;
    private CPPIntroduceCodeBlockHandler handler;

    CPPIntroduceElementPass(CPPIntroduceCodeBlockHandler handler, CPPCodeBlock codeBlock) {
        this.handler = handler;
        this.codeBlock = codeBlock;
    }

    @Override
    public void pass(PsiElement element) {
        if (element instanceof CPPExpressionStatement) {
            codeBlock.statements.add(element);
        } else {
            codeBlock.expression = (CPPPsiElement) element;
        }

        // pass cannot declare the checked ExecutionException, so a failed extraction ends here
        // without reaching the caller.
        try {
            handler.processExtraction(codeBlock);
        } catch (ExecutionException ignored) {
            // Errors are ignored here.
        }
    }
}
