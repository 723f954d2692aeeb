// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** An out-of-band record: an async record or a stream record. */
public abstract class MIOOBRecord {
    private int token = -1;

    public int getToken() {
        return token;
    }

    void setToken(int token) {
        this.token = token;
    }
}
