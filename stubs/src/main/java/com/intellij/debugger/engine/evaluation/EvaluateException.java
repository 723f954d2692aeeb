/*
 * Stand-in for the IntelliJ Platform class com.intellij.debugger.engine.evaluation.EvaluateException (not in
 * Debian's 183 jars): a failed evaluation in the Java debugger.
 */
package com.intellij.debugger.engine.evaluation;

public class EvaluateException extends Exception {
    public EvaluateException(String message) {
        super(message);
    }

    public EvaluateException(String message, Throwable cause) {
        super(message, cause);
    }
}
