/*
 * Holds the per-watchpoint data shared by the action that creates a watchpoint, the debug context
 * that inserts it and the panel that edits it. Besides the variable names and access type, it
 * carries live objects: the debug process and a latch. These let the panel re-insert the
 * watchpoint and wait for its outcome. The exception text is volatile so that a value written on
 * one thread is seen by a reader on another.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.run.NativeAppDebugProcess;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import java.util.concurrent.CountDownLatch;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CppWatchpointProperties extends XBreakpointProperties<CppWatchpointProperties> {
    private String accessType;
    private XSourcePosition sourcePosition;
    private NativeAppDebugProcess debugProcess;
    private String variableName;
    private String variableFullName;
    private CountDownLatch waitForResponse;
    @Nullable
    private volatile String exception;

    public CppWatchpointProperties() {
        // New watchpoints start with the "Write" access type, and the panel compares the user's
        // choice against this stored value.
        this.accessType = "Write";
    }

    public CountDownLatch getWaitForResponse() {
        return waitForResponse;
    }

    public void setWaitForResponse(CountDownLatch waitForResponse) {
        this.waitForResponse = waitForResponse;
    }

    public NativeAppDebugProcess getDebugProcess() {
        return debugProcess;
    }

    public void setDebugProcess(NativeAppDebugProcess debugProcess) {
        this.debugProcess = debugProcess;
    }

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public XSourcePosition getSourcePosition() {
        return sourcePosition;
    }

    @Override
    public CppWatchpointProperties getState() {
        // Returns itself as the state, while loadState discards what it is given, so saved state
        // is never copied back into these properties.
        return this;
    }
    @Override
    public void loadState(@NotNull CppWatchpointProperties state) {
    }

    public void setSourcePosition(XSourcePosition sourcePosition) {
        this.sourcePosition = sourcePosition;
    }

    @Nullable
    public String getException() {
        return exception;
    }

    public void setException(@Nullable String exception) {
        this.exception = exception;
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableFullName() {
        return variableFullName;
    }

    public void setVariableFullName(String variableFullName) {
        this.variableFullName = variableFullName;
    }
}
