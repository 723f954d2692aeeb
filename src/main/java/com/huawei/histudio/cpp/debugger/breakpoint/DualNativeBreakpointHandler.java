/*
 * Registers native breakpoints by turning each breakpoint's native method regex into an LLDB regex
 * function breakpoint command queued on the debug context. Registration waits for the command to
 * finish and records the LLDB breakpoint numbers for each breakpoint. Removal waits on each of its
 * commands in turn, and it uses the recorded numbers to delete the breakpoint.
 */
package com.huawei.histudio.cpp.debugger.breakpoint;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.base.commands.LineBreakpointRemoval;
import com.huawei.histudio.cpp.debugger.base.commands.LldbCommand;
import com.huawei.histudio.cpp.debugger.base.commands.RegexFunctionBreakpointInsertion;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.util.containers.FactoryMap;
import com.intellij.xdebugger.breakpoints.XBreakpoint;
import com.intellij.xdebugger.breakpoints.XBreakpointHandler;
import com.intellij.xdebugger.breakpoints.XBreakpointType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of a LLDB breakpoint handler that manages breakpoints by running LLDB commands.
 */
public class DualNativeBreakpointHandler extends XBreakpointHandler<XBreakpoint<DualNativeBreakpointProperties>> {
    private static final Logger logger = Logger.getInstance(DualNativeBreakpointHandler.class);

    private final LldbDebugContext debugContext;

    /**
     * Caches the breakpoint numbers associated with each breakpoint.
     */
    private final Map<XBreakpoint<DualNativeBreakpointProperties>, List<Integer>> breakpointNumbers =
            FactoryMap.create(k -> new ArrayList<>());

    public DualNativeBreakpointHandler(LldbDebugContext debugContext,
                                Class<? extends XBreakpointType<XBreakpoint<DualNativeBreakpointProperties>, ?>>
                                        breakpointTypeClass) {
        super(breakpointTypeClass);
        this.debugContext = debugContext;
    }

    @Override
    public void registerBreakpoint(@NotNull XBreakpoint<DualNativeBreakpointProperties> breakpoint) {
        DualNativeBreakpointProperties properties = breakpoint.getProperties();
        String functionRegex = properties.getNativeMethodRegex();

        RegexFunctionBreakpointInsertion bpCommand = new RegexFunctionBreakpointInsertion(functionRegex);
        executeCommand(bpCommand);

        try {
            // Blocks until the command completes so the breakpoint number is ready. If
            // interrupted, no number is stored and a later unregister sends nothing.
            bpCommand.awaitCompletion();
            // A singleton list replaces any numbers already stored for the same breakpoint.
            breakpointNumbers.put(breakpoint, Collections.singletonList(bpCommand.getMyBreakpointNumber()));
        } catch (InterruptedException e) {
            logger.error("Error occurred when registering the breakpoint: " + e.getMessage());
        }
    }

    @Override
    public void unregisterBreakpoint(@NotNull XBreakpoint<DualNativeBreakpointProperties> breakpoint, boolean temporary) {
        // The cached entry is removed first, so a second unregister of the same breakpoint finds
        // nothing to delete.
        List<Integer> nativeBreakpointNumbers = breakpointNumbers.remove(breakpoint);

        if (nativeBreakpointNumbers != null) {
            for (Integer num : nativeBreakpointNumbers) {
                // Each number is deleted by a line-breakpoint removal command, one at a time, and
                // the next is sent only after the last completes. An interrupt is logged and the
                // loop moves on to the next number.
                LineBreakpointRemoval command = new LineBreakpointRemoval(String.valueOf(num));
                executeCommand(command);

                try {
                    command.awaitCompletion();
                } catch (InterruptedException e) {
                    logger.error("Error occurred when removing the breakpoint: " + e.getMessage());
                }
            }
        }
    }

    private void executeCommand(LldbCommand command) {
        // Commands are only queued here; callers wait on the command object itself for its result.
        debugContext.enqueueCommand(command);
    }
}
