/*
 * Offers an intention that declares a variable which is used but has no declaration. It keeps the
 * undeclared element and passes it to a new handler on each invocation. Availability is
 * unconditionally true, and the platform runs the action inside a write action.
 */
package com.huawei.ideacpp.intention;

import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * 创建未声明变量
 */

public class IntroduceUndeclaredVariable implements IntentionAction {
    /**
     * The undeclared use, passed unchanged to the handler, which treats it as the initializer and
     * the only occurrence.
     */
    private CPPNamedElement variable;

    /**
     * Introduce undeclared variable
     * @param variable Undeclared variable
     */
    public IntroduceUndeclaredVariable(CPPNamedElement variable) {
        this.variable = variable;
    }

    /**
     * 获取名称
     *
     * @return 名称
     */
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getText() {
        return "Introduce variable";
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getFamilyName() {
        // The family name equals the display text, so every instance groups under "Introduce
        // variable".
        return getText();
    }

    /**
     * 是否可操作
     *
     * @param editor 编辑器
     * @param file 文件
     * @return 是否可操作
     */
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        // No condition is checked here, so the action is offered wherever the intention is
        // attached.
        return true;
    }

    /**
     * 创建为未定义变量
     * @param editor 编辑器
     * @param file 当前文件
     * @throws IncorrectOperationException 不合法的操作
     */
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
        (new IntroduceUndeclaredVariableHandler(variable)).invoke(project, editor, file, DataContext.EMPTY_CONTEXT);
    }

    /**
     * Returning true makes the platform call invoke inside a write action.
     */
    public boolean startInWriteAction() {
        return true;
    }
}
