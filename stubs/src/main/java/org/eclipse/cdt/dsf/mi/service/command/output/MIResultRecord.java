// Stand-in for Eclipse CDT's GDB/MI output model (bundle org.eclipse.cdt.dsf.gdb, not served by Maven Central).
package org.eclipse.cdt.dsf.mi.service.command.output;

/** A result record: {@code [token]^class(,result)*}, the class being done, running, connected, error or exit. */
public class MIResultRecord {
    private final int token;
    private final String resultClass;
    private final MIResult[] results;

    public MIResultRecord(int token, String resultClass, MIResult[] results) {
        this.token = token;
        this.resultClass = resultClass;
        this.results = results;
    }

    public int getToken() {
        return token;
    }

    public String getResultClass() {
        return resultClass;
    }

    public MIResult[] getMIResults() {
        return results;
    }

    /** The value of the first result named {@code name}, or null. */
    public MIValue getField(String name) {
        return MIParser.field(results, name);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (token >= 0) {
            sb.append(token);
        }
        sb.append('^').append(resultClass);
        for (MIResult result : results) {
            sb.append(',').append(result);
        }
        return sb.toString();
    }
}
