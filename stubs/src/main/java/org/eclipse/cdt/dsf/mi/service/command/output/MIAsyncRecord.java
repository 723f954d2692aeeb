// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** An async record: {@code [token](*|+|=)class(,result)*}. */
public abstract class MIAsyncRecord extends MIOOBRecord {
    private String asyncClass = "";
    private MIResult[] results = new MIResult[0];

    public String getAsyncClass() {
        return asyncClass;
    }

    public MIResult[] getMIResults() {
        return results;
    }

    void set(String asyncClass, MIResult[] results) {
        this.asyncClass = asyncClass;
        this.results = results;
    }

    /** The character that starts this kind of record. */
    abstract char prefix();

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (getToken() >= 0) {
            sb.append(getToken());
        }
        sb.append(prefix()).append(asyncClass);
        for (MIResult result : results) {
            sb.append(',').append(result);
        }
        return sb.toString();
    }
}
