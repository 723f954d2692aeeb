package com.huawei.ideacpp.psi.rename;

import com.intellij.lang.refactoring.JavaNamesValidator;
import com.intellij.lang.refactoring.NamesValidator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

/**
 * A name validator for refactoring in C++
 */
public class CPPRenameNamesValidator implements NamesValidator {
    private JavaNamesValidator javaValidator;

    public CPPRenameNamesValidator() {
        javaValidator = new JavaNamesValidator();
    }

    @Override
    public boolean isKeyword(@NotNull String name, Project project) {
        return javaValidator.isKeyword(name, project);
    }

    @Override
    public boolean isIdentifier(@NotNull String name, Project project) {
        if (name.startsWith("operator")) {
            return true;
        }
        return javaValidator.isIdentifier(name, project);
    }
}
