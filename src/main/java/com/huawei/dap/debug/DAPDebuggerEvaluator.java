/*
 * Evaluates an expression by sending a Debug Adapter Protocol evaluate request for the current
 * stack frame, then hands the asynchronous reply to the IDE callback as a tree value. A reply
 * whose type is the internal error marker becomes an error-styled leaf that shows the reply's
 * result text. Any other reply becomes a VariableView, which can later expand through the server's
 * variables request.
 */
package com.huawei.dap.debug;

import com.huawei.dap.debug.stackframe.DAPStackFrame;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import com.intellij.xdebugger.frame.XValue;
import com.intellij.xdebugger.frame.XValueNode;
import com.intellij.xdebugger.frame.XValuePlace;
import com.intellij.xdebugger.frame.presentation.XErrorValuePresentation;
import com.intellij.xdebugger.impl.ui.XDebuggerUIConstants;

import org.eclipse.lsp4j.debug.EvaluateArguments;
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DAPDebuggerEvaluator extends XDebuggerEvaluator {

    private IDebugProtocolServer myRemoteServer;

    private DAPStackFrame myStackFrame;

    public DAPDebuggerEvaluator(DAPStackFrame frame, IDebugProtocolServer remote) {
        myStackFrame = frame;
        myRemoteServer = remote;
    }

    @Override
    public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
        EvaluateArguments evaluateArgs = new EvaluateArguments();
        // The "watch" context and the frame id of the frame this evaluator was built for decide
        // where the server evaluates the expression.
        evaluateArgs.setContext("watch");
        evaluateArgs.setExpression(expression);
        evaluateArgs.setFrameId(myStackFrame.getId());

        myRemoteServer.evaluate(evaluateArgs).thenAccept(evalResp -> {
            if (evalResp.getType() != null && evalResp.getType().equals("internal##error")) {
                XValue value = new XValue() {
                    @Override
                    public void computePresentation(@NotNull XValueNode node, @NotNull XValuePlace place) {
                        if (node == null) return;
                        // Passing false marks the error value as having no children, so it cannot
                        // be expanded.
                        node.setPresentation(XDebuggerUIConstants.ERROR_MESSAGE_ICON, new XErrorValuePresentation(evalResp.getResult()), false);
                    }
                };
                callback.evaluated(value);
            } else {
                // The reply's variablesReference is passed on, so a nonzero reference lets the
                // view fetch children later, while zero leaves it a leaf.
                VariableView varView = new VariableView(expression, evalResp.getResult(), evalResp.getType(),
                        evalResp.getVariablesReference(), myRemoteServer);
                callback.evaluated(varView);
            }
        }).exceptionally(ex -> {
            Throwable cause = ex.getCause() != null ? ex.getCause() : ex;
            callback.errorOccurred(String.valueOf(cause.getMessage()));
            return null;
        });
    }
}
