/*
 * Stand-in for the IntelliJ Platform interface com.intellij.execution.console.LanguageConsoleView (not in
 * Debian's 183 jars): a console with a prompt and an input line of a language.
 */
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;

public interface LanguageConsoleView extends ConsoleView {
    void setPrompt(String prompt);

    String getPrompt();

    void setEditable(boolean editable);

    boolean isEditable();
}
