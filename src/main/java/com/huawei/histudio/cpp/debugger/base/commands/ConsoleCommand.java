/*
 * Sends an arbitrary command text and echoes its stream output to a console. Every stream record
 * in the reply is unescaped and routed to the printer's stderr or stdout, and all other
 * out-of-band records are ignored.
 */
package com.huawei.histudio.cpp.debugger.base.commands;

import com.android.tools.idea.run.ConsolePrinter;
import com.huawei.histudio.cpp.debugger.base.LldbDebugContext;

import org.eclipse.cdt.dsf.mi.service.command.output.MILogStreamOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOOBRecord;
import org.eclipse.cdt.dsf.mi.service.command.output.MIOutput;
import org.eclipse.cdt.dsf.mi.service.command.output.MIStreamRecord;
import org.jetbrains.annotations.NotNull;

/**
 * Console Command
 */
public class ConsoleCommand extends CustomCommand {
    private final ConsolePrinter printer;

    /**
     * Console Command
     *
     * @param command command
     * @param printer print stream
     */
    public ConsoleCommand(@NotNull String command, @NotNull ConsolePrinter printer) {
        super(command);
        this.printer = printer;
    }

    @Override
    protected final void doProcessResponse(@NotNull LldbDebugContext lldbDebugContext, @NotNull MIOutput miOutput) {
        // Only out-of-band records are read, so the result record is never printed.
        for (MIOOBRecord record : miOutput.getMIOOBRecords()) {
            if (!(record instanceof MIStreamRecord)) {
                continue;
            }

            MIStreamRecord streamRecord = (MIStreamRecord) record;
            // Turns escaped line breaks in the C string into real newline characters. These are
            // the literal text backslash-r backslash-n or backslash-n.
            String result = streamRecord.getCString().replaceAll("(\\\\r\\\\n|\\\\n)", "\\\n");

            // Log stream output goes to stderr, the rest to stdout
            if (record instanceof MILogStreamOutput) {
                this.printer.stderr(result);
            } else {
                this.printer.stdout(result);
            }
        }
    }
}
