/*
 * Stand-in for the IntelliJ Platform enum com.intellij.xdebugger.evaluation.EvaluationMode (not in Debian's
 * 183 jars).
 */
package com.intellij.xdebugger.evaluation;

public enum EvaluationMode {
    EXPRESSION, CODE_FRAGMENT
}
