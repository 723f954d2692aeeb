/*
 * Snapshot of all threads at a stop, with one marked as active. The array is cloned on the way in
 * and on the way out, so callers cannot change the stored array.
 */
package com.huawei.histudio.cpp.debugger.frame;

import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XSuspendContext;

public class LldbSuspendContext extends XSuspendContext {
    private final LldbExecutionStack[] executionStacks;
    /**
     * An index into executionStacks, not a thread id; an out-of-range value makes
     * getActiveExecutionStack throw ArrayIndexOutOfBoundsException.
     */
    private int activeStackId;

    public LldbSuspendContext(LldbExecutionStack[] myStacks, int activeId) {
        this.executionStacks = myStacks.clone();
        this.activeStackId = activeId;
    }

    public XExecutionStack getActiveExecutionStack() {
        return this.executionStacks[this.activeStackId];
    }

    public XExecutionStack[] getExecutionStacks() {
        return this.executionStacks == null ? null : (XExecutionStack[]) this.executionStacks.clone();
    }
}
