/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.refactoring.JavaNamesValidator (not in Debian's 183 jars):
 * the Java language's names, checked against the running JDK's rules (javax.lang.model.SourceVersion).
 */
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

import javax.lang.model.SourceVersion;

public class JavaNamesValidator implements NamesValidator {
    @Override
    public boolean isKeyword(@NotNull String name, Project project) {
        return SourceVersion.isKeyword(name);
    }

    @Override
    public boolean isIdentifier(@NotNull String name, Project project) {
        return SourceVersion.isIdentifier(name) && !SourceVersion.isKeyword(name);
    }
}
