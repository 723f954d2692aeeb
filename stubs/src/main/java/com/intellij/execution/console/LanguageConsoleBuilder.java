/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.console.LanguageConsoleBuilder (not in
 * Debian's 183 jars): joins a language console to the handler of the lines typed into it.
 */
package com.intellij.execution.console;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Consumer;

public final class LanguageConsoleBuilder {
    private LanguageConsoleBuilder() {
    }

    public static void registerExecuteAction(LanguageConsoleView console, Consumer<String> executeActionHandler,
                                             String historyType, String historyPersistenceId,
                                             Condition<LanguageConsoleView> enabledCondition) {
        if (console instanceof LanguageConsoleImpl) {
            ((LanguageConsoleImpl) console).setExecuteHandler(line -> {
                if (enabledCondition == null || enabledCondition.value(console)) {
                    executeActionHandler.consume(line);
                }
            });
        }
    }
}
