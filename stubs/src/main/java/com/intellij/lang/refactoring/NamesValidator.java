/*
 * Stand-in for the IntelliJ Platform's com.intellij.lang.refactoring.NamesValidator (not in Debian's 183 jars):
 * tells the host's rename which names are keywords and which are identifiers of a language.
 */
package com.intellij.lang.refactoring;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

public interface NamesValidator {
    boolean isKeyword(@NotNull String name, Project project);

    boolean isIdentifier(@NotNull String name, Project project);
}
