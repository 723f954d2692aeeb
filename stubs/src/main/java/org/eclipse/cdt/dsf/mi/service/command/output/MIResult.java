// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A GDB/MI result: {@code variable=value}. */
public class MIResult {
    private final String variable;
    private final MIValue value;

    public MIResult(String variable, MIValue value) {
        this.variable = variable;
        this.value = value;
    }

    public String getVariable() {
        return variable;
    }

    public MIValue getMIValue() {
        return value;
    }

    @Override
    public String toString() {
        return variable + "=" + MIParser.format(value);
    }
}
