/*
 * Sets an exception breakpoint by placing an lldb name breakpoint on the C++ runtime function for
 * the given kind. It then reads the breakpoint number from the console reply and registers it with
 * the debug context against the IDE breakpoint. The reply must be 'done', and its first
 * out-of-band record must be console output that starts with the breakpoint number.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.google.common.base.Strings;
import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.breakpoint.CppExceptionBreakpointProperties;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.xdebugger.breakpoints.XBreakpoint;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.jetbrains.annotations.NotNull;

/**
 * insert exception breakpoint command
 */
public class ExceptionBreakpointInsertion extends LldbCommand {
    private static final Logger logger = Logger.getInstance(ExceptionBreakpointInsertion.class);
    /**
     * Captures the number from console text such as "Breakpoint 3: where = ...". The whole string
     * must match.
     */
    private static final Pattern breakpointPattern = Pattern.compile("^Breakpoint (\\d++).*+", Pattern.DOTALL);

    /**
     * Maps the breakpoint kind, catch or throw, to the Itanium C++ ABI function that is entered
     * when an exception is caught or thrown.
     */
    private static final Map<String, String> exceptionFunctions = new HashMap<>();

    static {
        exceptionFunctions.put("catch", "__cxa_begin_catch");
        exceptionFunctions.put("throw", "__cxa_throw");
    }

    private final XBreakpoint<CppExceptionBreakpointProperties> breakpoint;
    private final String type;

    /**
     * insert breakpoint
     *
     * @param breakpoint XBreakpoint
     * @param type       String
     */
    public ExceptionBreakpointInsertion(@NotNull XBreakpoint<CppExceptionBreakpointProperties> breakpoint,
        @NotNull String type) {
        this.breakpoint = breakpoint;
        this.type = type;
    }

    @Override
    public String getCommandText() {
        // For type "throw" this yields "break set -n __cxa_throw".
        return String.format(Locale.ENGLISH, "break set -n %s", exceptionFunctions.get(type));
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output)
        throws MalformedResponseException {
        if (output == null) {
            return;
        }
        // A reply other than 'done' ends up in the base processResponse, which logs the exception
        // instead of propagating it.
        if (!isDone(output)) {
            throw new MalformedResponseException("ExceptionBreakpointInsertion: command didn't return 'done' ",
               Strings.lenientFormat("%s", output.getMIResultRecord()));
        }

        MIOOBRecord[] miOOBRecords = output.getMIOOBRecords();
        if (miOOBRecords.length == 0) {
            logger.error("the output of exception breakpoint set is not valid, MIOOBRecord is null");
            return;
        }

        // Only the first out-of-band record is inspected, and later records are ignored.
        MIOOBRecord firstRecord = miOOBRecords[0];
        if (firstRecord instanceof MIConsoleStreamOutput) {
            String result = ((MIConsoleStreamOutput) firstRecord).getCString();
            Matcher matcher = breakpointPattern.matcher(result);
            if (matcher.matches()) {
                // Group 1 holds the digits only, for example "3".
                context.registerExceptionBreakpoint(breakpoint, matcher.group(1));
            } else {
                logger.error("unexpected output from exception breakpoint: " + result);
            }
        }
    }
}
