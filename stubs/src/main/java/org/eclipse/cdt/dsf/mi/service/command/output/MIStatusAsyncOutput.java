// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A '+' async record: status (progress). */
public class MIStatusAsyncOutput extends MIAsyncRecord {
    @Override
    char prefix() {
        return '+';
    }
}
