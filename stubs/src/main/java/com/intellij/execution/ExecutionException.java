/*
 * Stand-in for the IntelliJ Platform class com.intellij.execution.ExecutionException (not in Debian's 183 jars):
 * the checked failure of starting or running a process or a run configuration.
 */
package com.intellij.execution;

public class ExecutionException extends Exception {
    public ExecutionException(String message) {
        super(message);
    }

    public ExecutionException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }

    public ExecutionException(String message, Throwable cause) {
        super(message, cause);
    }
}
