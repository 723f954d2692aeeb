// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A GDB/MI c-string constant; {@link #toString()} gives the text with its escapes resolved. */
public class MIConst extends MIValue {
    private final String cstring;

    public MIConst(String cstring) {
        this.cstring = cstring == null ? "" : cstring;
    }

    public String getCString() {
        return cstring;
    }

    public String getString() {
        return cstring;
    }

    @Override
    public String toString() {
        return cstring;
    }
}
