/*
 * Sets a source line breakpoint, optionally conditional, from an IDE line breakpoint. It then
 * registers the number lldb assigns with the debug context, reading it from the MI bkpt tuple when
 * present and from the console text otherwise.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.intellij.xdebugger.breakpoints.XBreakpointProperties;
import com.intellij.xdebugger.breakpoints.XLineBreakpoint;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MITuple;
import org.eclipse.cdt.dsf.mi.service.command.output.MIValue;
import org.jetbrains.annotations.NotNull;

/**
 * Insert Line breakpoint command
 */
public class LineBreakpointInsertion extends LldbCommand {
    private final XLineBreakpoint<XBreakpointProperties<?>> breakpoint;

    /**
     * Add Line breakpoint command
     *
     * @param breakpoint XLineBreakpoint
     */
    public LineBreakpointInsertion(@NotNull XLineBreakpoint<XBreakpointProperties<?>> breakpoint) {
        this.breakpoint = breakpoint;
    }

    @Override
    public String getCommandText() {
        if ((breakpoint.getConditionExpression() != null) && !"".equals(breakpoint.getConditionExpression())) {
            return String.format(Locale.ENGLISH, "breakpoint set --file %s --line %d --condition %s",
                breakpoint.getShortFilePath(), breakpoint.getLine() + 1,
              quoteCondition(breakpoint.getConditionExpression().getExpression()));
        } else {
            return String.format(Locale.ENGLISH, "breakpoint set --file %s --line %d", breakpoint.getShortFilePath(),
                breakpoint.getLine() + 1);
        }
    }

    /**
     * A condition in single quotes, or in double quotes when it holds a single quote (a character literal).
     */
    static String quoteCondition(String condition) {
        return condition.contains("'") ? "\"" + condition.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
            : "'" + condition + "'";
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput output) {
        if (output == null || context == null) {
            return;
        }
        // The preferred source of the number is the number field of an MI bkpt result tuple.
        MIValue resultValue = output.getMIResultRecord().getField("bkpt");
        if ((resultValue instanceof MITuple) && !StringUtils.isEmpty(resultValue.toString())) {
            MITuple resultTuple = (MITuple) resultValue;
            String number = resultTuple.getField("number").toString();
            context.registerLineBreakpoint(breakpoint, number);
        } else {
            String responseStr = output.toString();
            // Fallback for plain console replies: text such as "Breakpoint 4: where = ..." yields
            // "4", the text between the first "Breakpoint " and the next colon.
            String number = StringUtils.substringBetween(responseStr, "Breakpoint ", ":");
            context.registerLineBreakpoint(breakpoint, number);
        }
    }
}
