/*
 * Connects symbolic breakpoints, whose properties carry a symbol name and a module name, to a
 * debug context. Registering inserts the breakpoint into that context and unregistering removes
 * it. The context is fixed at construction and is the only state held.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import org.jetbrains.annotations.NotNull;

/**
 * Handler for symbolic breakpoints
 *
 */
public class CppSymbolicBreakpointHandler extends XBreakpointHandler<XBreakpoint<CppSymbolicBreakpointProperties>> {
    private final LldbDebugContext debugContext;

    public CppSymbolicBreakpointHandler(@NotNull Class<? extends XBreakpointType<XBreakpoint<CppSymbolicBreakpointProperties>, CppSymbolicBreakpointProperties>> breakpointTypeClass,
        LldbDebugContext debugContext) {
        super(breakpointTypeClass);
        this.debugContext = debugContext;
    }

    @Override
    public void registerBreakpoint(@NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint) {
        debugContext.insertSymbolicBreakpoint(breakpoint);
    }

    @Override
    public void unregisterBreakpoint(@NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint, boolean temporary) {
        // The temporary flag plays no part: every unregister call leads to removal from the
        // context.
        debugContext.removeSymbolicBreakpoint(breakpoint);
    }
}
