// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** Stream record: console output (~). */
public class MIConsoleStreamOutput extends MIStreamRecord {
}
