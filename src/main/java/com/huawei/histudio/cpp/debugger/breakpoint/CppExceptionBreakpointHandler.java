/*
 * Connects the platform's exception breakpoint lifecycle to the lldb debug context. Registering a
 * breakpoint asks the context to insert it, and unregistering asks the context to remove it.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import org.jetbrains.annotations.NotNull;

public class CppExceptionBreakpointHandler extends XBreakpointHandler<XBreakpoint<CppExceptionBreakpointProperties>> {
    private final LldbDebugContext debugContext;

    public CppExceptionBreakpointHandler(@NotNull Class<? extends XBreakpointType<XBreakpoint<CppExceptionBreakpointProperties>, CppExceptionBreakpointProperties>> breakpointTypeClass, LldbDebugContext debugContext) {
        super(breakpointTypeClass);
        this.debugContext = debugContext;
    }

    public void registerBreakpoint(@NotNull XBreakpoint<CppExceptionBreakpointProperties> breakpoint) {
        this.debugContext.insertExceptionBreakpoint(breakpoint);
    }

    public void unregisterBreakpoint(@NotNull XBreakpoint<CppExceptionBreakpointProperties> breakpoint, boolean temporary) {
        // The temporary flag is ignored, so temporary and permanent unregistration both remove the
        // breakpoint from the context.
        this.debugContext.removeExceptionBreakpoint(breakpoint);
    }
}
