/*
 * Forwards watchpoint registration and removal from the platform's breakpoint manager to the LLDB
 * debug context. The handler keeps no state besides that context, which does the actual insertion
 * and removal.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import org.jetbrains.annotations.NotNull;

public class CppWatchpointHandler extends XBreakpointHandler<XBreakpoint<CppWatchpointProperties>> {

    private final LldbDebugContext debugContext;

    public CppWatchpointHandler(@NotNull Class<? extends XBreakpointType<XBreakpoint<CppWatchpointProperties>,
            CppWatchpointProperties>> breakpointTypeClass, LldbDebugContext debugContext) {
        super(breakpointTypeClass);
        this.debugContext = debugContext;
    }

    @Override
    public void registerBreakpoint(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint) {
        debugContext.insertWatchpoint(breakpoint);
    }

    @Override
    public void unregisterBreakpoint(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint, boolean temporary) {
        // The temporary flag is ignored, so the watchpoint is always removed from the context.
        debugContext.removeWatchpoint(breakpoint);
    }
}
