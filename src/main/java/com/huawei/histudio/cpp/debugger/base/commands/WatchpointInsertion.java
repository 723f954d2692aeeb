/*
 * Builds the lldb command that sets a watchpoint on a variable and parses lldb's reply, recording
 * either an error text or the new watchpoint number. getCommandText runs first and also records
 * the device CPU architecture, taken from the first client ABI. Only x86 and x86_64 get a real
 * command; every other case gets placeholder text. doProcessResponse then writes any error text
 * into the breakpoint properties and, on success, registers the number with the debug context. It
 * counts down the properties' wait latch on every path that has properties, so whoever waits for
 * the insertion result can go on.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.android.sdklib.devices.Abi;
import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;
import com.huawei.histudio.cpp.debugger.breakpoint.CppWatchpointProperties;
import com.huawei.histudio.cpp.debugger.exceptions.MalformedResponseException;
import com.huawei.histudio.cpp.debugger.utils.DebuggerUtils;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.xdebugger.breakpoints.XBreakpoint;

import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.cdt.dsf.mi.service.command.output.MIConsoleStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.jetbrains.annotations.NotNull;

public class WatchpointInsertion extends LldbCommand {
    private static final Logger log = Logger.getInstance(WatchpointInsertion.class);
    /**
     * Matches the console line lldb prints on success and captures the watchpoint number as group
     * 1; for "Watchpoint created: Watchpoint 3: addr = ..." group 1 is "3". The possessive
     * quantifiers keep the match from backtracking.
     */
    private static final Pattern watchpointPattern = Pattern.compile("^Watchpoint created: Watchpoint (\\d++).*+", Pattern.DOTALL);
    private final XBreakpoint<CppWatchpointProperties> breakpoint;
    /**
     * Filled in by getCommandText from the first client ABI and used there for the architecture
     * check and the log message.
     */
    private String cpuArch;

    public WatchpointInsertion(@NotNull XBreakpoint<CppWatchpointProperties> breakpoint) {
        this.breakpoint = breakpoint;
    }

    @Override
    public String getCommandText() {
        // Properties can be gone for an obsolete watchpoint; the placeholder text is then returned
        // in place of a command.
        if (this.breakpoint.getProperties() == null) {
            log.info("Obsolete watchpoint");
            return "Command is Invalid";
        }
        List<Abi> clientAbis = DebuggerUtils.getClientAbis(this.breakpoint.getProperties().getDebugProcess().getClient());
        // Only the first ABI reported for the client decides the architecture, so the list must be
        // non-empty.
        this.cpuArch = (clientAbis.get(0)).getCpuArch();
        if ("x86".equals(this.cpuArch) || "x86_64".equals(this.cpuArch)) {
            String accessType = this.breakpoint.getProperties().getAccessType()
                .toLowerCase(Locale.ENGLISH);
            // lldb names the combined read/write mode "read_write"
            if ("any".equals(accessType)) {
                accessType = "read_write";
            }
            // Produces lldb's abbreviated "watchpoint set variable" command; access type "write"
            // and variable "obj.count" give "watch s v -w write obj.count".
            return String.format(Locale.ENGLISH, "watch s v -w %s %s", new Object[]{accessType, this.breakpoint.getProperties().getVariableFullName()});
        }
        // Any other architecture is only logged and gets the placeholder text, which lldb later
        // rejects.
        log.info(String.format(Locale.ENGLISH, "CpuArch is %s and not support watchpoint", new Object[]{this.cpuArch}));
        return "Command is Invalid";
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext context, @NotNull MIOutput response) throws MalformedResponseException {
        // Even with missing inputs the latch is released, so a caller waiting on it is not left
        // blocked.
        if (context == null || response == null) {
            this.breakpoint.getProperties().getWaitForResponse().countDown();
            return;
        }
        if (!isDone(response)) {
            if (this.breakpoint.getProperties() != null) {
                this.breakpoint.getProperties().getWaitForResponse().countDown();
            }
            throw new MalformedResponseException("WatchpointInsertion: command didn't return 'done' ", response.getMIResultRecord().toString());
        }
        // Only the first out-of-band record is inspected, so the response must carry at least one.
        MIOOBRecord oobRecord = response.getMIOOBRecords()[0];
        // lldb rejecting the command text, such as the placeholder from getCommandText, is
        // reported to the user as the architecture restriction.
        if (oobRecord.toString().contains("not a valid command")) {
            if (this.breakpoint.getProperties() == null) {
                return;
            } else {
                this.breakpoint.getProperties().setException("Watchpoints only support devices include[x86, x86_64]");
                this.breakpoint.getProperties().getWaitForResponse().countDown();
            }
            return;
        }
        if (oobRecord.toString().contains("error")) {
            // Keeps the text after the last "error: " up to the literal backslash-n sequence;
            // "error: invalid size\n..." becomes "invalid size".
            String tips = StringUtils.substringAfterLast(oobRecord.toString(), "error: ");
            tips = StringUtils.substringBefore(tips, "\\n");
            if (tips == null) {
                this.breakpoint.getProperties().setException("error: can't resolve error output");
            } else {
                this.breakpoint.getProperties().setException(tips);
            }
        } else {
            log.warn("stub info: " + oobRecord.toString());
        }
        // A console record, which is where the success line arrives, first sets the exception text
        // to "wait tips", unless error text was set above, and then tries to parse the
        // watchpoint number.
        if (oobRecord instanceof MIConsoleStreamOutput) {
            if (!oobRecord.toString().contains("error")) {
                this.breakpoint.getProperties().setException("wait tips");
            }
            String responseString = ((MIConsoleStreamOutput) oobRecord).getCString();
            log.info(responseString);
            Matcher matcher = watchpointPattern.matcher(responseString);
            if (matcher.matches()) {
                // The debug context stores this breakpoint under the number captured from lldb's
                // output.
                context.registerWatchpoint(this.breakpoint, matcher.group(1));
            } else {
                log.error("unexpected output from watchpoint breakpoint: " + responseString);
            }
        }
        this.breakpoint.getProperties().getWaitForResponse().countDown();
    }
}
