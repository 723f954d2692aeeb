/*
 * Stand-in for the IntelliJ Platform interface com.intellij.xdebugger.XExpression (not in Debian's 183 jars):
 * an expression typed into the debugger, with its language and mode.
 */
package com.intellij.xdebugger;

import com.intellij.lang.Language;
import com.intellij.xdebugger.evaluation.EvaluationMode;

public interface XExpression {
    String getExpression();

    Language getLanguage();

    String getCustomInfo();

    EvaluationMode getMode();
}
