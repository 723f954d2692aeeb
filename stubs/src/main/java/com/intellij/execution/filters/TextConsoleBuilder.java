/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.filters.TextConsoleBuilder (not in Debian's
 * 183 jars): makes a console.
 */
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;

public abstract class TextConsoleBuilder {
    public abstract ConsoleView getConsole();
}
