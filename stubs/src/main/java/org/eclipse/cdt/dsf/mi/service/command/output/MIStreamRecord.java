// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A stream record: {@code (~|@|&)c-string}; {@link #getCString()} gives the text with its escapes resolved. */
public abstract class MIStreamRecord extends MIOOBRecord {
    private String cstring = "";

    public String getCString() {
        return cstring;
    }

    public String getString() {
        return cstring;
    }

    void setCString(String cstring) {
        this.cstring = cstring;
    }

    @Override
    public String toString() {
        return cstring;
    }
}
