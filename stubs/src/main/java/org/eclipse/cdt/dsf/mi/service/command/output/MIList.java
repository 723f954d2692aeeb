// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A GDB/MI list: {@code [value,...]} or {@code [name=value,...]}. */
public class MIList extends MIValue {
    private final MIResult[] results;
    private final MIValue[] values;

    public MIList(MIResult[] results, MIValue[] values) {
        this.results = results;
        this.values = values;
    }

    public MIResult[] getMIResults() {
        return results;
    }

    public MIValue[] getMIValues() {
        return values;
    }

    @Override
    public String toString() {
        return MIParser.join('[', results, values, ']');
    }
}
