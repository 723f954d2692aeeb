/*
 * Quick fix offered with the missing-return error: it inserts a return statement just before the
 * function's closing brace. The returned value depends on the return type given at construction:
 * false for bool, 0 for other builtin types, NULL or nullptr for pointers depending on whether the
 * file's language is CLanguage, {} for structs, and nothing for any other type. The edit runs
 * inside a write command action.
 */
package com.huawei.ideacpp.analysis;

import com.huawei.ideacpp.language.CLanguage;
import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.type.BuiltinType;
import com.huawei.ideacpp.psi.type.CPPType;
import com.huawei.ideacpp.psi.type.PointerType;
import com.huawei.ideacpp.psi.type.StructType;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.Language;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class AddReturnFix implements IntentionAction {
    private final static Logger LOG = Logger.getInstance(AddReturnFix.class);
    private final CPPFunctionDefinition function;
    private final CPPType returnType;

    AddReturnFix(CPPFunctionDefinition function, CPPType returnType) {
        this.function = function;
        this.returnType = returnType;
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getText() {
        return "Add return statement";
    }

    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    @Override
    public String getFamilyName() {
        return "Missing return statement";
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
        return true;
    }

    @Override
    public void invoke(@NotNull Project project, Editor editor, PsiFile file) {
        PsiElement lastChild = function.getClosingCurly();
        Document document = editor.getDocument();
        // If the function has no closing brace, nothing is inserted.
        if (lastChild != null) {
            TextRange range = lastChild.getTextRange();
            final String ret = getReturnStatement();
            WriteCommandAction.runWriteCommandAction(project, () -> {
                // Replacing the empty range at the brace's start offset inserts the text before
                // the brace. The text begins with a tab and ends with a newline, so "{ }" becomes
                // "{ \treturn 0;\n}" and the brace moves to its own line.
                document.replaceString(range.getStartOffset(), range.getStartOffset(), ret);
            });
        }
    }

    private String getReturnStatement() {
        StringBuilder builder = new StringBuilder("\treturn ");
        CPPType returnType = this.returnType;
        String value;
        // Checked in this order, so a type matching none of the three branches falls through to
        // the last branch.
        if (returnType instanceof BuiltinType) {
            if (BuiltinType.BOOL.isEquivalentTo(returnType)) value = "false";
            else value = "0";
        } else if (returnType instanceof PointerType) {
            Language language = function.getContainingFile().getLanguage();
            if (language instanceof CLanguage) {
                value = "NULL";
            } else value = "nullptr";
        } else if (returnType instanceof StructType) {
            value = "{}";
        } else {
            // An unrecognised type produces the text "return ;".
            value = "";
        }
        builder.append(value);
        builder.append(";\n");
        return builder.toString();
    }

    @Override
    public boolean startInWriteAction() {
        return true;
    }
}
