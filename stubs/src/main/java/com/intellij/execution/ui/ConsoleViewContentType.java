/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ui.ConsoleViewContentType (not in Debian's
 * 183 jars): the kind of a piece of console text (normal, error, system, user input).
 */
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessOutputType;
import com.intellij.openapi.util.Key;

public final class ConsoleViewContentType {
    public static final ConsoleViewContentType NORMAL_OUTPUT = new ConsoleViewContentType("NORMAL_OUTPUT");
    public static final ConsoleViewContentType ERROR_OUTPUT = new ConsoleViewContentType("ERROR_OUTPUT");
    public static final ConsoleViewContentType SYSTEM_OUTPUT = new ConsoleViewContentType("SYSTEM_OUTPUT");
    public static final ConsoleViewContentType USER_INPUT = new ConsoleViewContentType("USER_INPUT");

    private final String name;

    private ConsoleViewContentType(String name) {
        this.name = name;
    }

    /** The content type of a process output kind. */
    public static ConsoleViewContentType getConsoleViewType(Key outputType) {
        if (ProcessOutputType.isStderr(outputType)) {
            return ERROR_OUTPUT;
        }
        if (ProcessOutputType.isStdout(outputType)) {
            return NORMAL_OUTPUT;
        }
        return SYSTEM_OUTPUT;
    }

    @Override
    public String toString() {
        return name;
    }
}
