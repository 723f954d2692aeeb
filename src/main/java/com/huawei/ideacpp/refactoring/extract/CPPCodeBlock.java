/*
 * Holds the state of one extract refactoring as it moves from selection through the dialog to code
 * generation. That state is the chosen statements or expression, the enclosing function, the name
 * and return type the user entered, and the parameter list. The two join methods render that list
 * as declaration text and as call arguments.
 */
package com.huawei.ideacpp.refactoring.extract;

import com.huawei.ideacpp.psi.CPPFunctionDefinition;
import com.huawei.ideacpp.psi.CPPPsiElement;
import com.huawei.ideacpp.psi.symbol.CPPName;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class CPPCodeBlock {
    public Project project;
    public Editor editor;
    public List<PsiElement> statements = new ArrayList<>();
    public CPPPsiElement expression;
    public CPPFunctionDefinition function;
    public boolean replaceAll = false;
    public List<PsiElement> occurrences = new ArrayList<>();
    public String name;
    public String returnType = "void";
    /**
     * The local variable the extracted block hands back to the caller, or null when it returns nothing.
     */
    public String returnVariableName;
    /**
     * Not set here, so it must be assigned before either join method or a table model reads it.
     */
    public List<CPPCodeBlockParameter> parameters;
    public String sourceText;

    public CPPCodeBlock(Project project, Editor editor, PsiFile file) {
        this.project = project;
        this.editor = editor;
    }

    public final String joinParameterDeclarations() {
        StringJoiner joiner = new StringJoiner(", ");
        for (CPPCodeBlockParameter parameter: parameters) {
            joiner.add(parameter.type + " " + parameter.name);
        }
        return joiner.toString();
    }

    /**
     * Uses originalName rather than name, so call arguments keep the caller's variable names after
     * a parameter is renamed: a parameter renamed from x to a still passes x.
     */
    public final String joinParameterNames() {
        StringJoiner joiner = new StringJoiner(", ");
        for (CPPCodeBlockParameter parameter: parameters) {
            joiner.add(parameter.originalName);
        }
        return joiner.toString();
    }

    public static class CPPCodeBlockParameter {
        public String name;
        public String originalName;
        public String type;

        public CPPCodeBlockParameter(CPPName name, String type) {
            // Both fields start with the same text; the table models change only name, so
            // originalName keeps the spelling from the source.
            this.name = this.originalName = name.toString();
            this.type = type;
        }
    }
}
