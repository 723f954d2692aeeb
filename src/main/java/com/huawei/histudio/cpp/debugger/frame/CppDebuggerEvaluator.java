/*
 * Evaluates an expression against one stack frame by asking LLDB to create a variable for it. The
 * command is queued on the shared debug context. The platform callback is answered later, from the
 * command's response handler, with the resulting value node.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.base.commands.VarCreateCommand;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppDebuggerEvaluator extends XDebuggerEvaluator {
    private LldbStackFrame frame;
    private LldbDebugContext debugContext;

    public CppDebuggerEvaluator(LldbStackFrame frame, LldbDebugContext debugContext) {
        this.frame = frame;
        this.debugContext = debugContext;
    }

    @Override
    public void evaluate(@NotNull String expression, @NotNull XEvaluationCallback callback, @Nullable XSourcePosition expressionPosition) {
        // A random UUID with its hyphens removed gives a 32-character hex name, unique for each
        // evaluation, so repeated evaluations never reuse a variable name.
        String varName = UUID.randomUUID().toString().replaceAll("-", "");
        // The expression is sent as written, so casts and string literals keep their spaces.
        VarCreateCommand varCreateCommand = new VarCreateCommand(frame, varName, expression, "", false, true);
        // The handler is attached before the command is queued, so it is already in place whenever
        // the response is processed.
        varCreateCommand.withFinishAction(() -> {
            LldbValueNode value = varCreateCommand.getLldbValueNode();
            callback.evaluated(value);
        });
        debugContext.enqueueCommand(varCreateCommand);
    }

    @Override
    public boolean isCodeFragmentEvaluationSupported() {
        return true;
    }
}
