/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.filters.TextConsoleBuilderFactory (not in
 * Debian's 183 jars): makes builders of the host's console (ConsoleViewImpl).
 */
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class TextConsoleBuilderFactory {
    private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

    public static TextConsoleBuilderFactory getInstance() {
        return INSTANCE;
    }

    /**
     * The scope argument is ignored in this stub; the platform's builder keeps it for the console
     * it makes.
     */
    public TextConsoleBuilder createBuilder(Project project, GlobalSearchScope scope) {
        return createBuilder(project);
    }

    public TextConsoleBuilder createBuilder(Project project) {
        return new TextConsoleBuilder() {
            @Override
            public ConsoleView getConsole() {
                return new ConsoleViewImpl(project, true);
            }
        };
    }
}
