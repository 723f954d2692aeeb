/*
 * Declares a variable for an undeclared name by reusing the introduce-variable refactoring. invoke
 * builds an operation whose element, initializer and only occurrence are all the undeclared use,
 * then hands it to introduceInScope. The base class calls back into the overridden hooks: the name
 * is the element's simple name, the initializer text is a fixed placeholder and its type is null.
 * The in-place step then turns the inserted declaration into a template where the user edits the
 * type, prefilled with "auto", and the emptied initializer.
 */
package com.huawei.ideacpp.intention;

import com.huawei.ideacpp.psi.CPPExpression;
import com.huawei.ideacpp.psi.CPPInitDeclaratorList;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.mixin.CPPSimpleDeclarationMixin;
import com.huawei.ideacpp.psi.symbol.CPPNamedElement;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.refactoring.introduce.IntroduceOperation;
import com.huawei.ideacpp.refactoring.introduce.variable.CPPIntroduceVariableHandler;
import com.huawei.ideacpp.refactoring.introduce.variable.CPPRefactoringException;
import com.intellij.codeInsight.template.TemplateBuilder;
import com.intellij.codeInsight.template.TemplateBuilderFactory;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

/**
 * 引进未定义变量的操作
 */

public class IntroduceUndeclaredVariableHandler extends CPPIntroduceVariableHandler {
    private CPPNamedElement variable;

    public IntroduceUndeclaredVariableHandler(CPPNamedElement variable) {
        this.variable = variable;
    }

    /**
     * 引进未定义变量
     * @param project 项目
     * @param editor 文本编辑器(点击位置、颜色等)
     * @param currentFile 当前文件
     * @param dataContext 数据上下文
     */
    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile currentFile, DataContext dataContext) {
        // Refactoring failures become an error hint in the editor instead of propagating to the
        // caller.
        try {
            IntroduceOperation operation = new IntroduceOperation(project, editor, currentFile);
            operation.setElement(this.variable);
            // The cast requires the named element to also be a CPPPsiElement; otherwise a
            // ClassCastException is thrown, which the catch below does not handle.
            operation.setInitializer((CPPPsiElement)this.variable);
            operation.setOccurrences(new PsiElement[] { this.variable });
            // With a single occurrence, replace-all only replaces that one use.
            operation.setReplaceAll(true);
            introduceInScope(operation);
        } catch (CPPRefactoringException ex) {
            showErrorHint(project, editor, ex.getMessage());
        }
    }

    @Override
    protected final String getInitializerText(IntroduceOperation operation) {
        // Fixed text so the declaration can be built; the template later replaces this initializer
        // with an empty field.
        return "PLACEHOLDER_TEXT_FOR_UNDECLARED_VARIABLE_INITIALIZER";
    }

    @Override
    protected void setupName(IntroduceOperation operation) {
        // The new variable takes the undeclared element's own simple name, so the use and the
        // declaration match.
        operation.setName(this.variable.getCPPName().getSimpleName());
    }

    @Override
    protected final CPPType getInitializerType(IntroduceOperation operation) {
        // No type is derived for the placeholder; the type is left to the template, which prefills
        // "auto".
        return null;
    }

    @Override
    protected final void startInplaceIntroducer(IntroduceOperation operation, CPPSimpleDeclarationMixin declaration) {
        // The template edits run as one write command, so they form a single undoable change.
        WriteCommandAction.runWriteCommandAction(operation.getProject(), () -> {
            TemplateBuilder builder = TemplateBuilderFactory.getInstance().createTemplateBuilder(declaration);
            builder.replaceElement(declaration.getDeclarationSpecifiers(), "auto");
            CPPInitDeclaratorList initDeclaratorList = declaration.getInitDeclaratorList();
            assert null != initDeclaratorList;
            // Only the first init-declarator is used; the asserts require the declaration to have
            // an init-declarator list whose first entry has an initializer expression.
            CPPExpression expression = initDeclaratorList.getInitDeclaratorList().get(0).getExpression();
            assert null != expression;
            builder.replaceElement(expression, "");
            // The editor's in-place rename setting decides whether the template runs inline.
            builder.run(operation.getEditor(), operation.getEditor().getSettings().isVariableInplaceRenameEnabled());
        });
    }
}
