// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A GDB/MI tuple: {@code {name=value,...}}. */
public class MITuple extends MIValue {
    private final MIResult[] results;
    private final MIValue[] values;

    public MITuple(MIResult[] results, MIValue[] values) {
        this.results = results;
        this.values = values;
    }

    public MIResult[] getMIResults() {
        return results;
    }

    public MIValue[] getMIValues() {
        return values;
    }

    /** The value of the first result named {@code name}, or null. */
    public MIValue getField(String name) {
        return MIParser.field(results, name);
    }

    @Override
    public String toString() {
        return MIParser.join('{', results, values, '}');
    }
}
