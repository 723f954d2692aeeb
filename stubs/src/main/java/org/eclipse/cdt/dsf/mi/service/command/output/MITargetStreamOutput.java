// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** Stream record: output of the running target (@). */
public class MITargetStreamOutput extends MIStreamRecord {
}
