/*
 * Forwards the platform's line-breakpoint lifecycle to a debug context. When a line breakpoint is
 * registered, it is inserted into that context; when it is unregistered, it is removed. The
 * context passed at construction is the only state kept, so it alone decides where the breakpoints
 * go.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XBreakpointType;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import org.jetbrains.annotations.NotNull;

/**
 * Description: LineBreakpoint处理器
 *
 */
public class CppLineBreakpointHandler extends XBreakpointHandler<XLineBreakpoint<XBreakpointProperties<?>>> {
    private final LldbDebugContext debugContext;

    public CppLineBreakpointHandler(@NotNull Class<? extends XBreakpointType<XLineBreakpoint<XBreakpointProperties<?>>, ?>> breakpointTypeClass,
        LldbDebugContext debugContext) {
        super(breakpointTypeClass);
        this.debugContext = debugContext;
    }

    @Override
    public void unregisterBreakpoint(@NotNull XLineBreakpoint<XBreakpointProperties<?>> breakpoint, boolean internal) {
        // The internal flag plays no part: every unregister call removes the breakpoint from the
        // context the same way.
        debugContext.removeLineBreakpoint(breakpoint);
    }

    @Override
    public void registerBreakpoint(@NotNull XLineBreakpoint<XBreakpointProperties<?>> breakpoint) {
        debugContext.insertLineBreakpoint(breakpoint);
    }
}
