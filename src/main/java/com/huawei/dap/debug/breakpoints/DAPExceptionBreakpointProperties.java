/*
 * Properties for the generic exception breakpoint. They hold no fields, so the persisted state is
 * the object itself and loading copies nothing.
 */
package com.huawei.dap.debug.breakpoints;

import com.intellij.xdebugger.breakpoints.XBreakpointProperties;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DAPExceptionBreakpointProperties extends XBreakpointProperties<DAPExceptionBreakpointProperties> {
    @Override
    public @Nullable DAPExceptionBreakpointProperties getState() {
        // With no fields, returning this gives an empty state to save.
        return this;
    }

    @Override
    public void loadState(@NotNull DAPExceptionBreakpointProperties dapExceptionBreakpointProperties) {

    }

    public void noStateLoaded() {
    }

    public void initializeComponent() {
    }
}
