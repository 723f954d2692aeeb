/*
 * Holds the data for one native breakpoint shown in the breakpoint view: a native method pattern
 * and a thread id. Both are set once in the constructor and read through getters.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DualNativeBreakpointProperties extends XBreakpointProperties<DualNativeBreakpointProperties> {
    private String nativeMethodRegex;
    private int threadId;

    public DualNativeBreakpointProperties(String nativeMethodRegex, int threadId) {
        this.nativeMethodRegex = nativeMethodRegex;
        this.threadId = threadId;
    }

    @Nullable
    @Override
    public DualNativeBreakpointProperties getState() {
        // Returns itself rather than a separate state object, so the state and the properties are
        // the same instance.
        return this;
    }

    public String getNativeMethodRegex() {
        return nativeMethodRegex;
    }

    public int getThreadId() {
        return threadId;
    }

    @Override
    public void loadState(@NotNull DualNativeBreakpointProperties properties) {
    }
}
