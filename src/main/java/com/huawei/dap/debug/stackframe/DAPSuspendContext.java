/*
 * Describes one debugger suspension as a set of execution stacks, one of them active, plus the
 * thread context that identifies the suspended thread. The stacks array is copied on construction,
 * and the active stack is picked by its index into that copy.
 */
package com.huawei.dap.debug.stackframe;

import com.huawei.dap.debug.ThreadContext;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DAPSuspendContext extends XSuspendContext {

    private final DAPExecutionStack[] myStacks;

    private ThreadContext myThreadContext;

    // id of the active stack in myStacks array
    private int myActiveId;

    public DAPSuspendContext(DAPExecutionStack[] stacks, int activeId, ThreadContext threadContext) {
        myStacks = stacks == null ? null : stacks.clone();
        myActiveId = activeId;
        myThreadContext = threadContext;
    }

    public int getThreadId() {
        return myThreadContext.getThreadId();
    }

    @Nullable
    @Override
    public XExecutionStack getActiveExecutionStack() {
        // The active id must be a valid index into the array given at construction.
        return myStacks[myActiveId];
    }

    @NotNull
    @Override
    public XExecutionStack[] getExecutionStacks() {
        return myStacks;
    }
}
