/*
 * Stand-in for the IntelliJ Platform class com.intellij.xdebugger.evaluation.XDebuggerEvaluator (not in
 * Debian's 183 jars): evaluates an expression in a frame of the debuggee and hands back the value.
 */
package com.intellij.xdebugger.evaluation;

import com.intellij.xdebugger.XExpression;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueCallback;

public abstract class XDebuggerEvaluator {
    public abstract void evaluate(String expression, XEvaluationCallback callback, XSourcePosition expressionPosition);

    public void evaluate(XExpression expression, XEvaluationCallback callback, XSourcePosition expressionPosition) {
        evaluate(expression.getExpression(), callback, expressionPosition);
    }

    /** Whether the evaluate box may take several statements rather than one expression. */
    public boolean isCodeFragmentEvaluationSupported() {
        return false;
    }

    public interface XEvaluationCallback extends XValueCallback {
        void evaluated(XValue result);
    }
}
