/*
 * Sets an LLDB breakpoint on a function symbol taken from an IDE breakpoint's properties and links
 * the two once LLDB answers. getCommandText builds a "breakpoint set" command from the symbol
 * name, an optional module and an optional condition. doProcessResponse reads the number LLDB
 * gives the new breakpoint from the first console record and registers it with the debug context
 * for this breakpoint.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.breakpoint.CppSymbolicBreakpointProperties;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.xdebugger.breakpoints.XBreakpoint;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.jetbrains.annotations.NotNull;

/**
 * Insert a new Symbolic Breakpoint to LLDB
 */
public class SymbolicBreakpointInsertion extends LldbCommand {
    private static final Logger LOG = Logger.getInstance(SymbolicBreakpointInsertion.class);

    private final XBreakpoint<CppSymbolicBreakpointProperties> breakpoint;
    /**
     * Group 1 captures the leading breakpoint number, so "Breakpoint 3: where = ..." yields "3".
     * DOTALL lets the trailing part span line breaks, so matches() accepts multi-line console
     * output.
     */
    private static final Pattern BREAKPOINT_PATTERN = Pattern.compile("^Breakpoint (\\d++).*+", Pattern.DOTALL);

    public SymbolicBreakpointInsertion(@NotNull XBreakpoint<CppSymbolicBreakpointProperties> breakpoint) {
        this.breakpoint = breakpoint;
    }

	/**
     * Use breakpoint command to insert symbolic breakpoint
     *
     * @return breakpoint command
     */
    @Override
    public String getCommandText() {
        // With no properties or an empty symbol name, no breakpoint command is built.
        if(breakpoint.getProperties() == null || StringUtils.isEmpty(breakpoint.getProperties().getSymbolName())){
            return "Command is Invalid";
        }
        final StringBuilder cmd = new StringBuilder();
        if (!StringUtils.isEmpty(breakpoint.getProperties().getSymbolName())) {
            cmd.append("breakpoint set -n ").append(breakpoint.getProperties().getSymbolName());
        }
        // The module, when given, is passed with -s. For example, symbol main, module libfoo.so
        // and no condition give "breakpoint set -n main -s libfoo.so".
        if (!StringUtils.isEmpty(breakpoint.getProperties().getModuleName())) {
            cmd.append(" -s ").append(breakpoint.getProperties().getModuleName());
        }
        // The condition is quoted as a line breakpoint's is, so a character literal keeps its quotes.
        if (breakpoint.getConditionExpression() != null && !StringUtils.isEmpty(breakpoint.getConditionExpression().getExpression())) {
            cmd.append(" -c ").append(LineBreakpointInsertion.quoteCondition(breakpoint.getConditionExpression().getExpression()));
        }
        return cmd.toString();
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output) {
        // A response that is not "done" is only logged; parsing still goes on with the records.
        if(!isDone(output)){
            LOG.info("Empty Symbolic Breakpoints");
        }
        final MIOOBRecord[] oobRecords = output.getMIOOBRecords();
		if (oobRecords.length == 0) {
            return;
        }
        if (oobRecords[0].toString().contains("error")){
            // the command failed, the result is not what is expected
            return;
        }
        // Only the first out-of-band record is read, and only when it is console stream output;
        // any other kind is ignored without logging.
        if(oobRecords[0] instanceof MIConsoleStreamOutput){
            String sOutput=((MIConsoleStreamOutput) oobRecords[0]).getCString();
            LOG.info(sOutput);
            final Matcher matcher = BREAKPOINT_PATTERN.matcher(sOutput);
            // When nothing matches, no number is registered for this breakpoint and the output is
            // logged as an error.
            if (matcher.matches()) {
                context.registerSymbolicBreakpoint(breakpoint, matcher.group(1));
            } else {
                LOG.error("unexpected output from Symbolic breakpoint: " + sOutput);
            }
        }
    }
}
