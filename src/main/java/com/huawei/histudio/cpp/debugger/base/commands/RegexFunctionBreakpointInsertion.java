package com.huawei.histudio.cpp.debugger.base.commands;

import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;

import java.util.Locale;

import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.jetbrains.annotations.NotNull;

/**
 * RegexFunctionBreakpointInsertion.java
 * Insert a function breakpoint to LLDB
 * Using the regext command: rbreak
 *
 * 对应 LLDB 中的 rbreak 命令，使用正则表达式。
 */
public class RegexFunctionBreakpointInsertion extends LldbCommand {
    private final String commandPattern;
    private int breakpointNumber;

    public RegexFunctionBreakpointInsertion(@NotNull String funcPattern) {
        commandPattern = funcPattern;
    }

    @Override
    public String getCommandText() {
        // The pattern is inserted as is, so any spaces or quoting it needs must already be in the
        // argument. The breakpoint is one-shot.
        return String.format(Locale.ENGLISH,
            "rbreak %s --one-shot true", commandPattern);
    }

    /**
     * Stays 0 until a response carrying a breakpoint number has been processed.
     */
    public int getMyBreakpointNumber() {
        return breakpointNumber;
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context,
            @NotNull MIOutput output) {
        final MIOOBRecord[] miOOBRecords = output.getMIOOBRecords();
        for(MIOOBRecord miOOBRecord:miOOBRecords){
            if (miOOBRecord instanceof MIStreamRecord) {
                String result = ((MIStreamRecord)miOOBRecord).getCString();
                // Turns escaped line breaks in the stream text into real newlines before the text
                // is split.
                result = result.replaceAll("(\\\\r\\\\n|\\\\n)", "\\\n");
                // Only the text before the first colon is read, e.g. "Breakpoint 1: 4 locations."
                // gives "Breakpoint 1".
                String [] strings = result.split(":");
                if(strings.length > 0){
                    //Breakpoint 1: 4 locations.
                    String firstSection = strings[0];
                    String [] tempStrings = firstSection.split("\\s+");
                    if(tempStrings.length > 1 && tempStrings[1].matches("\\d+")){
                        // The second word is taken as the number, so "Breakpoint 1" gives 1. A
                        // record whose second word is not a number, such as an echoed command
                        // line, is skipped. A later stream record that also matches overwrites the
                        // earlier number.
                        breakpointNumber = Integer.parseInt(tempStrings[1]);
                    }
                }
            }
        }
    }
}
